// Stand-in for com.google.a.r, the obfuscated name of zxing's ResultPoint in the first commit:
// hands on to com.google.zxing.ResultPoint.
package com.google.a;

import com.google.zxing.ResultPoint;

public class r extends ResultPoint {

    public r(float x, float y) {
        super(x, y);
    }
}
