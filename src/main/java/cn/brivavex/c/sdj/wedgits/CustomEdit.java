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
        String text = getText().toString();
        String s = text.replace(" ","");

        if(!lastText.equals(text)){
            // Only the trailing space is gone: a backspace at the end, which removes the last
            // character with it.
            if(lastText.equals(text + " ")){
                s = s.substring(0, s.length() - 1);
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i= 0; i<s.length(); i++) {
                stringBuilder.append(s.charAt(i)).append(" ");
            }
            s = stringBuilder.toString();
            // Storing the formatted form lets the redraw caused by setText find it equal and stop.
            lastText = s;

            setText(s);
            setSelection(s.length());
        }


        super.onDraw(canvas);
    }
}
