/*
 * Runs a shake-to-win lottery screen. A ShakeDetector reports shakes through onShake, which
 * animates a hand image, vibrates, plays a sound and, only when hasChance is true, sends a
 * lotterygoods request. Responses return through requestSuccess and requestFail, told apart by the
 * bean title, and lead to a prize dialog or a retry. onResume sends a lotterysucceed request whose
 * count sets hasChance and the count label and whose lotteryinfo fills the winners text. Shake
 * listening is kept off while a request or dialog is pending, and the response handlers and dialog
 * callbacks turn it back on.
 */
package cn.com.e.community.store.view.activity.game;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.bean.SettingItemBean;
import cn.com.e.community.store.view.wedgits.dialog.LotteryNoCountDialog;
import cn.com.e.community.store.view.wedgits.dialog.LotteryNoCountListener;
import cn.com.e.community.store.view.wedgits.dialog.LotteryResultDialog;
import cn.com.e.community.store.view.wedgits.dialog.LotteryResultListener;
import cn.com.e.community.store.view.wedgits.dialog.LotteryRuleDialog;
import cn.com.e.community.store.view.wedgits.dialog.LotteryRuleListener;
import cn.brivavex.home.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the detector and for all three dialogs, so the dialog callbacks here
 * decide whether shaking resumes.
 */
public class ShakeActivity extends CommonActivity implements View.OnClickListener,
        ShakeListener, LotteryResultListener, LotteryNoCountListener,
        LotteryRuleListener {

    /**
     * Created in initWedgits and null before that, which is why the start and stop helpers check
     * it.
     */
    private ShakeDetector shakeDetector = null;

    private LotteryNoCountDialog missDialog;
    private LotteryRuleDialog ruleDialog;

    /**
     * Created once in initWedgits and nulled in onDestory; showLotteryResult does nothing while it
     * is null.
     */
    private LotteryResultDialog prizeDialog = null;

    private Animation shakeAnimation;
    private ImageView handImage;
    private TextView countText;
    private TextView winListText; //中奖信息

    private Vibrator vibrator;
    /**
     * Set from the server count in requestSuccess and showLotteryResult: true only when count
     * parses to more than 0; onShake sends a lottery request only when it is true.
     */
    private boolean hasChance = false; // 有无抽奖机会

    private void initWedgits() {
        // Failures in these view lookups are caught, so the detector and prize dialog below are
        // still created.
        try {
            handImage = (ImageView) findViewById(R.id.shake_hand);
            winListText = (TextView) findViewById(R.id.shake_win_list);
            countText = (TextView) findViewById(R.id.allow_shake_count);
            findViewById(R.id.shake_rule_text).setOnClickListener(ShakeActivity.this);
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        shakeDetector = new ShakeDetector(ShakeActivity.this);
        shakeDetector.setListener(this);
        // The detector's constructor already registers with the sensor, so listening is stopped
        // here until a lotterysucceed response or a dialog callback turns it back on.
        stopShakeListening();

        prizeDialog = new LotteryResultDialog(this);
        prizeDialog.setListener(ShakeActivity.this);

        try {
            // Shows 0 until the server count arrives.
            showTodayCount("0");
            winListText.setText("中奖信息正在获取中,请稍后");

            /** 查看购物车 */
            ((TextView) findViewById(R.id.shake_present)).setOnClickListener(
                    ShakeActivity.this);

            StringBuffer sb;

            /** 社区 */
            sb = new StringBuffer();
            // sq_name from the stored city info becomes the community label; a JSONException here
            // skips the rest of this block, including the SoundPool creation and the loader
            // thread.
            JSONObject jsonobject = LocationStore.loadCityInfo(mContext);
            sb.append(jsonobject.getString("sq_name"));

            ((TextView) findViewById(R.id.shake_sq_name)).setText(sb
                    .toString());

            // At most two streams play at once; soundPool must exist before SoundLoader starts,
            // because the loader reads it from the activity.
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);

            SoundLoader t = new SoundLoader(this);
            t.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors only the count inside the formatted text: the span is count.length() characters long
     * and ends two characters before the end, e.g. for a 12-character string and count "3" it
     * covers index 9 up to 10, end excluded.
     */
    private void showTodayCount(String count) {
        String string = String.format(getResources().getString(R.string.shake_today_count), count);

        CommonUtil.setColorSpan(ShakeActivity.this, countText,
                string,
                string.length() - 2 - count.length(),
                string.length() - 2, R.color.shake_text_color, null);
    }

    /**
     * Copies the lottery response into a SettingItemBean whose fields are reused: title holds
     * count, enabled holds whether lotterystatus is "1", url the goods name, remark the price,
     * code the discount, icon and subtitle the two picture URLs. A non-numeric count throws
     * NumberFormatException to the caller.
     */
    private void showLotteryResult(JSONObject jsonObject) throws JSONException {
        // 中奖结果
        if (prizeDialog != null) {
            SettingItemBean setItemBean = new SettingItemBean();

            if (jsonObject.has("count")) { // 剩余抽奖次数
                setItemBean.setTitle(jsonObject.getString("count"));
                showTodayCount(jsonObject.getString("count"));
                hasChance = Integer.parseInt(jsonObject.getString("count")) > 0;
            }
            // 中奖与否
            if (jsonObject.has("lotterystatus")) {
                setItemBean.setEnabled(jsonObject
                        .getString("lotterystatus").equals("1"));
            }

            // 奖品名称
            if (jsonObject.has("goodsname")) {
                setItemBean.setUrl(jsonObject
                        .getString("goodsname"));
            }
            // 商品原价
            if (jsonObject.has("goodsprice")) {
                setItemBean.setRemark(jsonObject
                        .getString("goodsprice"));
            }
            if (jsonObject.has("goodspricelottery")) { // 优惠金额
                setItemBean.setCode(jsonObject
                        .getString("goodspricelottery"));
            }
            // 商品照片
            if (jsonObject.has("piclist")) {
                JSONArray pictureArray = jsonObject.getJSONArray("piclist");
                // Prefers the picture whose ismain is "1"; if none matches, or the match has an
                // empty goodsjpic, the first picture is used instead.
                if (pictureArray != null && pictureArray.length() > 0) {
                    for (int i = 0; i < pictureArray.length(); i++) {
                        if (pictureArray.getJSONObject(i).getString("ismain")
                                .equals("1")) {
                            setItemBean.setIcon(pictureArray.getJSONObject(i)
                                    .getString("goodsjpic"));
                            setItemBean.setSubtitle(pictureArray
                                    .getJSONObject(i).getString("goodzippic"));
                            break;
                        }
                    }

                    if (CommonUtil.isEmpty(setItemBean.getIcon())) {
                        setItemBean.setIcon(pictureArray.getJSONObject(0)
                                .getString("goodsjpic"));
                        setItemBean.setSubtitle(pictureArray
                                .getJSONObject(0).getString("goodzippic"));
                    }
                }
            }

            // The dialog is not shown once the activity is finishing.
            if (!isFinishing()) {
                prizeDialog.showResult(setItemBean);
            }
        }
    }

    /** 开启摇动监听 */
    private void startShakeListening() {
        if (shakeDetector != null) {
            shakeDetector.startListening();
        }
    }

    /** 停止摇动监听 */
    private void stopShakeListening() {
        if (shakeDetector != null) {
            shakeDetector.stopListening();
        }
    }

    /**
     * Called for each detected shake. Listening stops at once, so one shake gives one request, and
     * it resumes only from a response handler or a dialog callback. The sound played is key 0 of
     * soundMap, at rate 1.2.
     */
    @Override
    public final void onShake() {
        /* 动画 */
        shakeAnimation = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 1.0f);

        // The pivot is the image's horizontal center and bottom edge; 3 repeats in REVERSE mode
        // make 4 swings, 4 × 300 ms = 1.2 s in total.
        shakeAnimation.setRepeatCount(3);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        // 一次的时间
        shakeAnimation.setDuration(300);

        handImage.startAnimation(shakeAnimation);

        /* 震动 */
        long[] pattern = {500, 800, 800, 400};
        // The pattern alternates wait and vibrate lengths, starting with a 500 ms wait; -1 plays
        // it once without repeating. It is cancelled when a result arrives or when no chance is
        // left.
        vibrator.vibrate(pattern, -1);

        stopShakeListening();

        // 播放摇动音效
        soundPool.play(soundMap.get(0), 1, 1, 0, 0, 1.2f);

        // Without a chance left, no request is sent; the no-count dialog is shown instead, and
        // listening stays off until a dialog callback restarts it.
        if (hasChance) {
            try {
                showLoadingDialog(getResources().getString(R.string.shake_get_lottery));

                Map<String, String> attribute = new HashMap<String, String>();
                // A missing login id is sent as an empty string.
                attribute.put("user_login_id", PreferenceUtil.getPref(
                        mContext, "userLoginId", ""));
                // 默认社区
                JSONObject jsonobject = LocationStore.loadCityInfo(mContext);
                attribute.put("sq_id", jsonobject.getString("sq_id"));

                // The lotterygoods request carries userid and zoneid both in params and in the
                // attributes map; its answer arrives in requestSuccess or requestFail with title
                // lotterygoods.
                MerchantBean merchantBean = new MerchantBean();
                ParamMap params = new ParamMap();
                params.putParam("userid", attribute.get("user_login_id"));
                params.putParam("zoneid", attribute.get("sq_id"));

                merchantBean.params = params;
                merchantBean.title = "lotterygoods";

                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("userid", attribute.get("user_login_id"));
                map.put("zoneid", attribute.get("sq_id"));
                merchantBean.setAttributes(map);
                merchantBean.setCode("lotterygoods");

                requestServer(merchantBean);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            vibrator.cancel();
            // The dialog is created on first need and reused; the isShowing check keeps repeated
            // shakes from showing it again while it is open.
            if (missDialog == null) {
                missDialog = new LotteryNoCountDialog(this);
                missDialog.setListener(this);
            }
            if (!missDialog.isShowing() && !isFinishing()) {
                missDialog.show();
            }
            stopShakeListening();
        }
    }

    /**
     * Of the dialog callbacks, going home or to the cart stops listening, while trying again or
     * closing restarts it.
     */
    @Override
    public final void onBackHome() {
        // 返回主页
        stopShakeListening();
        finish();
    }

    @Override
    public final void onLotteryAgain() {
        // 再来一次
        startShakeListening();
    }

    @Override
    public final void onClose() {
        startShakeListening();
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_shake_page;
    }

    /**
     * Opens MainActivity with transPage "3" and isNoNeedBottom "0"; a click on shake_present also
     * lands here.
     */
    @Override
    public final void onViewCart() {
        // 查看购物车
        stopShakeListening();
        Intent intent = new Intent(ShakeActivity.this, MainActivity.class);
        intent.putExtra("transPage", "3");
        intent.putExtra("isNoNeedBottom", "0");
        startActivity(intent);
    }

    @Override
    public void initLayoutWedgits(View parentView) {
        initWedgits();
    }

    @Override
    public void onClick(View v) {
        // Only shake_present and shake_rule_text get this listener in initWedgits, so the default
        // branch handles the rule text.
        switch (v.getId()) {
            case R.id.shake_present:
                onViewCart();
                break;

            default:
                // 帮助
                if (ruleDialog == null) {
                    ruleDialog = new LotteryRuleDialog(this);
                    ruleDialog.setListener(this);
                }
                // Listening stays off while the rule dialog is open, until one of its callbacks
                // restarts it.
                if (!ruleDialog.isShowing() && !isFinishing()) {
                    ruleDialog.show();
                }
                stopShakeListening();
                break;
        }
    }

    @Override
    public void onDestory(EnabledHolder currentHolder) {
        super.onDestory(currentHolder);

        stopShakeListening();

        // Drops the dialog references after listening stops; showLotteryResult checks prizeDialog
        // for null afterwards.
        if (this.missDialog != null) {
            this.missDialog = null;
        }
        if (this.prizeDialog != null) {
            this.prizeDialog = null;
        }
        if (this.ruleDialog != null) {
            this.ruleDialog = null;
        }

    }

    /**
     * Requests lotterysucceed each time this runs, to refresh the remaining count and the winners
     * text; unlike lotterygoods, its attributes map holds only userid.
     */
    @Override
    public void onResume(EnabledHolder currentHolder) {
        super.onResume(currentHolder);
        try {
            Map<String, String> attribute = new HashMap<String, String>();
            attribute.put("user_login_id", PreferenceUtil.getPref(
                    mContext, "userLoginId", ""));
            // 默认社区
            JSONObject jsonobject = LocationStore.loadCityInfo(mContext);
            attribute.put("sq_id", jsonobject.getString("sq_id"));

            MerchantBean merchantBean = new MerchantBean();
            ParamMap params = new ParamMap();
            params.putParam("userid", attribute.get("user_login_id"));
            params.putParam("zoneid", attribute.get("sq_id"));

            merchantBean.params = params;
            merchantBean.title = "lotterysucceed";

            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("userid", attribute.get("user_login_id"));
            merchantBean.setAttributes(map);
            merchantBean.setCode("lotterysucceed");

            requestServer(merchantBean);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * For lotterygoods only the base class handles the failure. For lotterysucceed a count of 0 is
     * shown and shaking is turned back on, while hasChance keeps its previous value.
     */
    @Override
    public void requestFail(TaggedCountBean errorBean) {
        super.requestFail(errorBean);

        if ("lotterygoods".equals(errorBean.title)) {
            // 获取商品失败

        } else if ("lotterysucceed".equals(errorBean.title)) {

            // 获取中奖信息失败
            showTodayCount(String.valueOf(0));
            winListText.setText("中奖信息正在获取中,请稍后");

            startShakeListening();
        }
    }

    @Override
    public void requestSuccess(TaggedCountBean responseBean) {
        super.requestSuccess(responseBean);

        try {
            // Only a count of 200 is parsed; other values and any exception, including
            // NumberFormatException from parsing count, are only printed.
            if (responseBean.getCount() == 200) {
                String resultInfo = responseBean.getTags().get("responseString");

                try {
                    JSONObject jsonObject = new JSONObject(resultInfo);
                    // A resultcode of "0" means the body is used; the bean title tells which
                    // request it answers.
                    if ("0".equals(jsonObject.getString("resultcode"))) {
                        if ("lotterygoods".equals(responseBean.title)) {

                            // Plays key 1 when lotterystatus is "1" and key 2 otherwise, then
                            // stops vibration before the result dialog. Listening stays off until
                            // a dialog callback restarts it.
                            if (jsonObject.getString("lotterystatus").equals("1")) {
                                soundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                            } else {
                                soundPool.play(soundMap.get(2), 1, 1, 0, 0, 1.2f);
                            }

                            vibrator.cancel();

                            showLotteryResult(jsonObject);

                        } else if ("lotterysucceed".equals(responseBean.title)) {
                            // Both keys must be present; an empty count leaves hasChance and
                            // listening as they were.
                            if (jsonObject.has("count") && jsonObject.has("lotteryinfo")) {
                                if (CommonUtil.isNotEmpty(jsonObject.getString("count"))) {
                                    hasChance = Integer.parseInt(jsonObject
                                            .getString("count")) > 0;
                                    showTodayCount(jsonObject.getString("count"));
                                    startShakeListening();
                                }

                                if (CommonUtil.isNotEmpty(jsonObject.getString("lotteryinfo"))) {
                                    // Each "|" separator becomes two spaces, e.g. "A|B" shows as
                                    // "A  B".
                                    String lotteryinfo = jsonObject.getString("lotteryinfo").replace(
                                            "|", "  ");

                                    winListText.setText(lotteryinfo);
                                }
                            }
                        }
                    } else { // 请求失败
                        // A failed lotterygoods keeps hasChance and lets the user shake again; a
                        // failed lotterysucceed shows 0 and the placeholder text, as requestFail
                        // does.
                        if ("lotterygoods".equals(responseBean.title)) {
                            vibrator.cancel();
                            startShakeListening();
                        } else if ("lotterysucceed".equals(responseBean.title)) {
                            // 获取中奖信息失败
                            showTodayCount(String.valueOf(0));
                            winListText.setText("中奖信息正在获取中,请稍后");

                            startShakeListening();
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private so SoundLoader can fill soundMap. Keys 0, 1 and 2 map to the
     * shake_sound_male, shake_match and shake_nomatch assets, and the values are SoundPool sound
     * IDs.
     */
    SoundPool soundPool;
    HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
}
