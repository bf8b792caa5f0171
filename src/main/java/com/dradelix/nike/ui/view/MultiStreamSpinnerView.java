/*
 * Dropdown for choosing between two stream qualities, low and best. Tapping the selected label
 * opens or closes the option panel. Tapping an option updates the label and check marks, notifies
 * the listener only if the choice changed, and closes the panel. The current choice is kept as the
 * selected state of lowText and bestText, and selectedImage's selected state tracks whether the
 * panel is open.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

@SuppressWarnings("WeakerAccess,unused")
/*****************************************************************
 * MultiStreamSpinnerView
 *****************************************************************/
public class MultiStreamSpinnerView extends BaseView implements View.OnClickListener {
    public static final String TAG = MultiStreamSpinnerView.class.getSimpleName();

    private View bestView;
    private View lowView;
    private View choseView;
    private TextView selectedText;
    private ImageView selectedImage;
    private TextView lowText;
    private ImageView lowImage;
    private TextView bestText;
    private ImageView bestImage;
    /**
     * This listener is optional; when it is null, choices still update the view but nobody is
     * told.
     */
    private IMultiStreamSpinner iMultiStreamSpinner;

    public MultiStreamSpinnerView(Context context) {
        super(context);
    }

    public MultiStreamSpinnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStreamSpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***************************************************************
     * Init view
     ***************************************************************/
    private void initLow() {
        // Only one option is marked at a time: low shows its check image and unmarks best, and
        // initBest does the reverse.
        selectedText.setText(getStringSafe(R.string.str_qual_m));

        lowText.setSelected(true);
        lowImage.setVisibility(VISIBLE);

        bestText.setSelected(false);
        bestImage.setVisibility(INVISIBLE);
    }
    private void initBest() {
        selectedText.setText(getStringSafe(R.string.str_qual_fhd));

        lowText.setSelected(false);
        lowImage.setVisibility(INVISIBLE);

        bestText.setSelected(true);
        bestImage.setVisibility(VISIBLE);
    }

    /***************************************************************
     * Click
     ***************************************************************/
    private void onClickSelected() {
        // This toggles on the panel's current visibility, so the panel's first state comes from
        // the layout.
        if (choseView.getVisibility() == VISIBLE) {
            hideChoseView();

        } else {
            showChoseView();
        }
    }
    private void showChoseView() {
        choseView.setVisibility(VISIBLE);
        // A selected arrow marks an open panel.
        selectedImage.setSelected(true);
    }
    /**
     * This is public so that the host can close the panel; it also resets the arrow.
     */
    public void hideChoseView() {
        choseView.setVisibility(GONE);
        selectedImage.setSelected(false);
    }
    private void onClickLow() {
        // Tapping the current choice again fires no callback and changes nothing except closing
        // the panel.
        if (!lowText.isSelected()) {
            // The listener is told before the view switches, so during the callback the old choice
            // is still marked as selected.
            if (iMultiStreamSpinner != null) {
                iMultiStreamSpinner.onClickLow();
            }
            initLow();
        }

        hideChoseView();
    }
    private void onClickBest() {
        if (!bestText.isSelected()) {
            if (iMultiStreamSpinner != null) {
                iMultiStreamSpinner.onClickBest();
            }
            initBest();
        }

        hideChoseView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_multi_stream_spinner;
    }

    @Override
    protected void initData() {
        // This relies on findViews having bound every child view. It starts with the arrow closed
        // and low chosen, without telling the listener.
        selectedImage.setSelected(false);

        // Init low
        initLow();
    }

    @Override
    protected void findViews() {
        selectedText = findViewById(R.id.text_multi_stream_spinner_view__selected);
        selectedImage = findViewById(R.id.image_multi_stream_spinner_view__selected);
        choseView = findViewById(R.id.container_multi_stream_spinner_view__chose);
        lowView = findViewById(R.id.container_multi_stream_spinner_view__low);
        lowText = findViewById(R.id.text_multi_stream_spinner_view__low);
        lowImage = findViewById(R.id.image_multi_stream_spinner_view__low);
        bestView = findViewById(R.id.container_multi_stream_spinner_view__best);
        bestText = findViewById(R.id.text_multi_stream_spinner_view__best);
        bestImage = findViewById(R.id.image_multi_stream_spinner_view__best);
    }

    @Override
    protected void setListeners() {
        selectedText.setOnClickListener(this);
        lowView.setOnClickListener(this);
        bestView.setOnClickListener(this);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /***************************************************************
     * Interface for Stream Spinner
     ***************************************************************/
    @Override
    public void onClick(View v) {
        // These are the ids of the selected label and the two option containers, matching the
        // listeners set in setListeners.
        int id = v.getId();

        if (id == R.id.text_multi_stream_spinner_view__selected) {
            onClickSelected();

        } else if (id == R.id.container_multi_stream_spinner_view__low) {
            onClickLow();

        } else if (id == R.id.container_multi_stream_spinner_view__best) {
            onClickBest();
        }
    }

    public void setIMultiStreamSpinner(IMultiStreamSpinner iMultiStreamSpinner) {
        this.iMultiStreamSpinner = iMultiStreamSpinner;
    }

    /**
     * Callbacks fire once for each actual change of choice, never when the current choice is
     * picked again or for the initial low state.
     */
    public interface IMultiStreamSpinner {
        void onClickLow();
        void onClickBest();
    }
}
