// Stand-in for Twitter Kit's TwitterLoginButton: a Button that signs in with Twitter when clicked and reports
// the outcome through its Callback. No Twitter sign-in service is rebuilt here: a click reports a failure,
// unless a signed-in session was handed in with setSignInResult(), which the click then reports as success.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;
    private TwitterSession pendingSession;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Another setOnClickListener call replaces sign-in here, unlike Twitter Kit's button,
        // which overrides it, keeps signing in and then calls that listener.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        this.callback = callback;
    }

    /**
     * Hands in the session that the next sign-in (click) completes with.
     */
    public void setSignInResult(TwitterSession session) {
        this.pendingSession = session;
    }

    /**
     * Sign-in never leaves the app here (no authorisation activity is started), so there is no result to pick up.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn() {
        if (callback == null) {
            throw new IllegalStateException("Callback must not be null, did you call setCallback?");
        }
        TwitterSession session = pendingSession;
        pendingSession = null;
        if (!Twitter.isInitialized()) {
            callback.failure(new TwitterException("Must initialize Twitter before using getInstance()"));
        } else if (session == null) {
            callback.failure(new TwitterException("Authorization failed: Twitter sign-in is not available"));
        } else {
            callback.success(new Result<>(session));
        }
    }
}
