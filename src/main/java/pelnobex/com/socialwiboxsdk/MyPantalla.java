/*
 * Builds the full-screen loading overlay shown inside the PelnoBex dialog. It inflates the
 * pantalla layout into this RelativeLayout, then applies the message text, the text color and the
 * background color given to the first constructor.
 */
package pelnobex.com.socialwiboxsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MyPantalla extends RelativeLayout{

    /**
     * Used as the text color of the message in init, not as a color for the progress bar.
     */
    int colorLoading;
    int backColor;
    String sMessage;

    MyPantalla(Context context, int colorLoading, int backColor, String sMessage) {
        super(context);
        this.colorLoading = colorLoading;
        this.backColor = backColor;
        this.sMessage = sMessage;
        init(context);
    }

    MyPantalla(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    MyPantalla(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context){

        View inflatedView = View.inflate(context,R.layout.pantalla,null);
        // MATCH_PARENT on both axes makes the inflated layout fill this view, and so the whole
        // dialog window.
        inflatedView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView txtMessage = inflatedView.findViewById(R.id.txtMessage);
        // An empty message leaves whatever text the layout itself defines.
        if(!sMessage.equals("")) {
            txtMessage.setText(sMessage);
        }
        txtMessage.setTextColor(colorLoading);

        ProgressBar progressBar = inflatedView.findViewById(R.id.marker_progress);

        RelativeLayout interior = inflatedView.findViewById(R.id.pantalla_interior);
        // The background color goes on the inner container, so the dialog's transparent window
        // shows only this color.
        interior.setBackgroundColor(backColor);

        addView(inflatedView);
    }
}
