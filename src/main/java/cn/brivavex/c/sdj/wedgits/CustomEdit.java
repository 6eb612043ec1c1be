package cn.brivavex.c.sdj.wedgits;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CustomEdit extends android.support.v7.widget.AppCompatEditText {
    public CustomEdit(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    private String lastText = "";
    @Override
    protected void onDraw(Canvas canvas) {

        // Spaces are stripped, then one is added after every character: "1234" shows as "1 2 3 4 "
        // with the cursor at the end.
        String s = getText().toString().replace(" ","");

        if(!lastText.equals(s)){
            // Storing the stripped form lets the redraw caused by setText find it equal and stop.
            lastText = s;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i= 0; i<s.length(); i++) {
                stringBuilder.append(s.charAt(i)).append(" ");
            }
            s = stringBuilder.toString();

            setText(s);
            setSelection(s.length());
        }


        super.onDraw(canvas);
    }
}
