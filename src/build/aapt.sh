#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class paths, resources for aapt), then runs aapt
# once to make both R.java and the resources apk, so that their ids agree. Called by the pom.
# Usage: aapt.sh <project dir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; out=$2; framework=$3
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

unpack() { # <aar> <classes dir>
  local name dir
  name=$(basename "$1" .aar); dir="$out/aar/$name"
  [ -d "$dir" ] && return 0
  mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  # aapt1 rejects <id name=".."/> (lifecycle-runtime 2.4.0)
  [ -f "$dir/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
  return 0
}
for f in "$out"/aars/*.aar; do [ -f "$f" ] && unpack "$f" "$out/classes"; done
for f in "$out"/aars-test/*.aar; do
  [ -f "$f" ] && [ ! -f "$out/aars/$(basename "$f")" ] && unpack "$f" "$out/test-classes"
done

apk="$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.dradelix.nike
EOF

# aapt only when the manifest, a resource or an asset changed
if [ -f "$apk" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" -newer "$apk" 2>/dev/null | head -1)" ]; then
  exit 0
fi
args=(-S "$base/src/main/res"); packages=()
for dir in "$out"/aar/*/; do
  name=$(basename "$dir")
  [ -f "$out/aars/$name.aar" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${args[@]}" --extra-packages "$extra" "${assets[@]}" -J "$out/generated-sources/r" -F "$apk"
