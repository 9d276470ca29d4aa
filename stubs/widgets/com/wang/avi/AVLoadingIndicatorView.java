// Stand-in for the AVLoadingIndicatorView widget library, which no registry serves here: a plain
// indeterminate ProgressBar that layouts inflate and the app shows and hides.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
