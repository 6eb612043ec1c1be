// Stand-in for com.alibaba.a.e, the obfuscated name of fastjson's JSONObject in the first commit:
// hands on to com.alibaba.fastjson.JSONObject, with d(key) as its getString(key).
package com.alibaba.a;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e extends JSONObject {

    public e() {
        super();
    }

    public e(Map<String, Object> map) {
        super(map);
    }

    public String d(String key) {
        return getString(key);
    }
}
