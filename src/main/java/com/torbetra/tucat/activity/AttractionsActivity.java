/*
 * Shows one attraction's details and lets the user move on to tickets, the map, nearby places,
 * extension items, or a WeChat share. initView sets up the views and `api`, then `init` reads the
 * attraction (or just its id) from the launching Intent. Two GET requests are then started:
 * `doQuery` fetches the attraction and its tickets, and `getHtml5` fetches the extension list
 * shown in the grid. The ticket response fills the title, coordinates, background image, and the
 * choice between the ticket link and the free/no-tickets panel. The two responses can arrive in
 * either order because each writes different fields.
 */
package com.torbetra.tucat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torbetra.tucat.activity.R;
import com.torbetra.tucat.adapter.NoticeAdapter;
import com.torbetra.tucat.application.ScreenManager;
import com.torbetra.tucat.baseacticity.BaseActivity;
import com.torbetra.tucat.cons.StaticConst;
import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.model.Extensions;
import com.torbetra.tucat.parse.JsonParse;
import com.torbetra.tucat.util.HttpBean;
import com.torbetra.tucat.util.ImageUtils;
import com.torbetra.tucat.util.PreferenceUtils;
import com.torbetra.tucat.util.Utils;
import com.torbetra.tucat.widget.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.Constants;
import net.sourceforge.simcpux.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 景区详情
 */
public class AttractionsActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_tickets, text_ticket, text_gps, text_zb_address,
            title_text_tv, title_left_btn, title_right_btn, title_right_tv;
    /**
     * Non-null only when the launching Intent carried an "Attractions" extra; onClick uses this to
     * decide whether TicketActivity gets that object or just the id.
     */
    private Attraction attraction;
    private NoScrollGridView gridview;
    /**
     * Starts empty and is replaced as a whole when the extension request succeeds; grid clicks
     * index into it by position, so it must stay the same list the adapter was built from.
     */
    private List<Extensions> extensions = new ArrayList<Extensions>();
    private NoticeAdapter adapter;
    private ImageView iv_bg;
    /**
     * Converted coordinates, first taken from the Intent's attraction and then overwritten by the
     * server answer; they stay 0 if neither source has supplied them when the map or nearby screen
     * is opened.
     */
    private double lat, lon;
    private LinearLayout linear;
    private String attraction_name;
    private String is_free;
    private Dialog dialog;
    /**
     * Shared by the map and nearby click cases, which each assign a fresh Intent before use.
     */
    private Intent intents;
    private String attraction_address;
    /**
     * Sent as the "id" parameter of the ticket query and forwarded to the ticket, extension and
     * nearby screens; null if the Intent has neither extra.
     */
    private String attractionId;
    private View mAvatarView;
    private LayoutInflater mLayoutInflater;

    @Override
    public void initView() {
        // The inflater is kept for building the share dialog later; setContentView must run before
        // initContentView looks up views.
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_attractions);
        initContentView();
        // `api` must exist before any share path calls sendReq on it.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // `init` resolves attractionId and then starts doQuery; getHtml5 does not depend on it and
        // runs in parallel.
        init();
        getHtml5();
    }

    private void initContentView() {
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        text_tickets = (TextView) findViewById(R.id.text_tickets);
        linear = (LinearLayout) findViewById(R.id.linear);
        text_gps = (TextView) findViewById(R.id.text_gps);
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        text_zb_address = (TextView) findViewById(R.id.text_zb_address);
        text_ticket = (TextView) findViewById(R.id.text_ticket);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        // Both right-hand title controls start hidden, though title_right_btn still gets the click
        // listener that opens the share dialog.
        title_right_tv.setVisibility(View.GONE);
        title_right_btn.setVisibility(View.GONE);
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        text_ticket.setOnClickListener(this);
        text_zb_address.setOnClickListener(this);
        text_gps.setOnClickListener(this);
    }

    private void init() {
        // attractionId has to be resolved here, before doQuery, because the query sends it as its
        // only extra parameter.
        attraction = (Attraction) getIntent().getSerializableExtra("Attractions");
        if (attraction == null) {
            attractionId = getIntent().getStringExtra("id");
        } else {
            is_free = attraction.getIs_free();
            attraction_name = attraction.getAttraction_name();
            attraction_address = attraction.getAttraction_address();
            attractionId = attraction.getId();
        }
        doQuery();
        // The Intent's attraction gives a provisional title and coordinates that stay on screen
        // until the ticket response replaces them.
        if (attraction != null) {
            title_text_tv.setText(attraction.attraction_name);
            lat = attraction.lat;
            lon = attraction.lon;
            lat = Utils.Lat(lat, lon);
            // Lon is converted from the raw attraction.lat, not from the already-converted `lat`
            // on the line above, so both conversions take the same original pair.
            lon = Utils.Lon(attraction.lat, lon);
        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a stored phone number the tap opens PhoneActivity instead, and the
                // chosen extension is not remembered for later.
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(AttractionsActivity.this, "phone", ""))) {
                    Intent intent = new Intent(AttractionsActivity.this, PhoneActivity.class);
                    ScreenManager.getScreenManager().StartPage(AttractionsActivity.this, intent, true);
                } else {
                    Intent intents = new Intent(AttractionsActivity.this, RealActivity.class);
                    // The item itself, its name and the attraction id all go to RealActivity;
                    // position indexes the same list the adapter shows.
                    intents.putExtra("Extensions", (Serializable) extensions.get(position));
                    intents.putExtra("id", attractionId);
                    intents.putExtra("name", extensions.get(position).getName());
                    ScreenManager.getScreenManager().StartPage(AttractionsActivity.this, intents, true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void doQuery() {
        // The progress indicator is hidden in both callbacks, including before any parsing error
        // can occur.
        showProgress();
        HttpUtils http = HttpBean.getInstance();
        RequestParams params = HttpBean.getSignedParams(this);
        params.addBodyParameter("id", attractionId);
        http.send(HttpRequest.HttpMethod.GET, StaticConst.tickets, params,
                new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                        hideProgress();
                        showToast("网络异常，请稍候再试~~");
                    }

                    public void onSuccess(ResponseInfo<String> arg0) {
                        hideProgress();
                        try {
                            int statusCode = arg0.statusCode;
                            // Only the expected HTTP status is parsed; any other status shows the
                            // network message instead.
                            if (statusCode == StaticConst.statusCode) {
                                JSONObject object = new JSONObject(arg0.result);
                                // A missing or null "attraction" object leaves every view
                                // unchanged and shows no message.
                                if (!object.isNull("attraction")) {
                                    JSONObject jsonObject = object.optJSONObject("attraction");
                                    JSONArray array = object
                                            .optJSONArray("tickets");
                                    // The server's is_free replaces any value taken from the
                                    // Intent and decides the empty-tickets text below.
                                    is_free = jsonObject.optString("is_free");
                                    // When the tickets list is empty, "free" versus "no tickets"
                                    // is decided by the answer's is_free. If "tickets" is
                                    // absent, array is null and the exception is caught below,
                                    // which leaves the views unchanged.
                                    if (array.length() == 0) {
                                        if (TextUtils.isEmpty(is_free)) {
                                            text_tickets.setText("暂无票务");
                                            linear.setVisibility(View.VISIBLE);
                                            text_ticket.setVisibility(View.GONE);
                                        } else {
                                            text_tickets.setText("免费景区");
                                            linear.setVisibility(View.VISIBLE);
                                            text_ticket.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // With at least one ticket, the info panel is hidden and
                                        // the ticket link becomes the way forward.
                                        linear.setVisibility(View.GONE);
                                        text_ticket.setVisibility(View.VISIBLE);
                                    }
                                    // The full name and address are kept for the map screen even
                                    // when the title is shortened below.
                                    attraction_name = jsonObject
                                            .optString("attraction_name");
                                    attraction_address = jsonObject
                                            .optString("attraction_address");
                                    // Names over 12 characters are cut to their first 12 for the
                                    // title; for example, a 15-character name shows only its first
                                    // 12.
                                    if (!TextUtils.isEmpty(jsonObject
                                            .optString("attraction_name")) &&
                                            jsonObject.optString("attraction_name").length() > 12) {
                                        title_text_tv.setText(new StringBuilder()
                                                .append(jsonObject
                                                        .optString("attraction_name")
                                                        .substring(0, 12)).toString());
                                    } else {
                                        title_text_tv.setText(jsonObject
                                                .optString("attraction_name"));
                                    }
                                    // org.json optDouble returns NaN for a missing key, and that
                                    // NaN is what the Utils conversions receive.
                                    lat = jsonObject.optDouble("lat");
                                    lon = jsonObject.optDouble("lon");
                                    lat = Utils.Lat(lat, lon);
                                    // As in init, lon is converted from the raw "lat" value rather
                                    // than the converted one.
                                    lon = Utils.Lon(jsonObject.optDouble("lat"), lon);
                                    String image_path = jsonObject.optString("image_path");
                                    // With no image path, iv_bg keeps whatever the layout gave it.
                                    if (!TextUtils.isEmpty(image_path)) {
                                        ImageLoader.getInstance().displayImage(
                                                image_path, iv_bg);
                                    }
                                }
                            } else {
                                initMessage("网络异常，请稍候再试~~", AttractionsActivity.this);
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged; the progress indicator is already
                            // hidden and the views keep their earlier state.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getHtml5() {
        // Fetches the extension list without a progress indicator, and a failed request is ignored
        // silently.
        HttpUtils http = HttpBean.getInstance();
        RequestParams params = HttpBean.getSignedParams(this);
        http.send(HttpRequest.HttpMethod.GET, StaticConst.content_extensions, params,
                new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    public void onSuccess(ResponseInfo<String> arg0) {
                        int statusCode = arg0.statusCode;
                        if (statusCode == StaticConst.statusCode) {
                            try {
                                JSONObject json = new JSONObject(arg0.result);
                                boolean success = json.optBoolean("success");
                                // Only a body whose "success" is true replaces the list;
                                // JsonParse.getExtensions parses the same raw text a second time.
                                if (success) {
                                    extensions = JsonParse.getExtensions(arg0.result);
                                    SetData();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            initMessage("网络异常，请稍候再试~~", AttractionsActivity.this);
                        }
                    }
                });
    }

    private void SetData() {
        // A new adapter is built over the freshly assigned list, because the old adapter still
        // refers to the previous list object.
        adapter = new NoticeAdapter(this, extensions);
        gridview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                // Same back sequence as the other screens: let ScreenManager step back, finish,
                // then play the slide-out animation.
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.title_right_btn:
                getShareWx();
                break;
            case R.id.text_ticket:
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "phone", ""))) {
                    Intent intent = new Intent(this, PhoneActivity.class);
                    ScreenManager.getScreenManager().StartPage(this, intent, true);
                } else {
                    // Forwards either the bare id or the original Intent extra, matching what this
                    // screen itself was given.
                    if (attraction == null) {
                        Intent intents = new Intent(this, TicketActivity.class);
                        intents.putExtra("id", attractionId);
                        ScreenManager.getScreenManager().StartPage(this, intents, true);
                    } else {
                        Intent intents = new Intent(this, TicketActivity.class);
                        intents.putExtra("Attractions", getIntent().getSerializableExtra("Attractions"));
                        ScreenManager.getScreenManager().StartPage(this, intents, true);
                    }
                }
                break;
            case R.id.text_gps:
                // Before the ticket response arrives, name, address and coordinates come only from
                // the Intent, or are null/0 when only an id was passed.
                intents = new Intent(this, GpsMapActivity.class);
                intents.putExtra("name", attraction_name);
                intents.putExtra("address", attraction_address);
                intents.putExtra("lat", lat);
                intents.putExtra("lon", lon);
                ScreenManager.getScreenManager().StartPage(this, intents, true);
                break;
            case R.id.text_zb_address:
                intents = new Intent(this, PerimeterActivity.class);
                intents.putExtra("id", attractionId);
                intents.putExtra("lat", lat);
                intents.putExtra("lon", lon);
                ScreenManager.getScreenManager().StartPage(this, intents, true);
                break;

            default:
                break;
        }
    }

    /**
     * 分享到
     */
    private void getShareWx() {
        // Builds a two-choice dialog each time it is opened: choose_cam shares the image and
        // choose_album shares text, and each dismisses the dialog after sending.
        mAvatarView = mLayoutInflater.inflate(R.layout.choose_avatar2,
                (ViewGroup) findViewById(R.id.dialog));
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(mAvatarView);
        TextView choose_cam = (TextView) mAvatarView
                .findViewById(R.id.choose_cam);
        TextView choose_album = (TextView) mAvatarView
                .findViewById(R.id.choose_album);
        choose_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendImageWx();
                dialog.dismiss();
            }
        });

        choose_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendTextWexinP();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * This address is used both to download the source bitmap and as the image URL in the shared
     * message.
     */
    String url = "http://img5.duitang.com/uploads/item/201409/26/20140926150519_8Rvkc.thumb.224_0.jpeg";

    private void sendImageWx() {
        // The download runs off the main thread; the stream is opened twice, once to read the size
        // and once to decode.
        new Thread() {
            public void run() {
                try {
                    // 只解析图片的尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only width and height, allocating no pixel memory.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new URL(url).openStream(),
                            null, options);

                    // 计算缩放比
                    int width = options.outWidth;
                    int height = options.outHeight;
                    int scale = 1;
                    int temp = width > height ? width : height;
                    // Halves the larger side until another halving would drop below 120, doubling
                    // the sample size each time. For 1000px: 500, 250, 125 give scale 8, and 62
                    // stops the loop. Sides under 240, or a failed size read of -1, keep scale 1.
                    while (true) {
                        if ((temp / 2) < 120)
                            break;
                        temp /= 2;
                        scale *= 2;
                    }

                    // 按缩放比解码图片
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inSampleSize = scale;
                    Bitmap bitmap1 = BitmapFactory.decodeStream(new URL(url)
                            .openStream(), null, opt);

                    // 交给主线程分享
                    Message msg = mHandler.obtainMessage();
                    msg.obj = bitmap1;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Side length in pixels of the square thumbnail attached to an image share.
     */
    private static final int THUMB_SIZE = 100;
    private IWXAPI api;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap b = (Bitmap) msg.obj;
            // A null bitmap from a failed decode means nothing is shared and no message is shown.
            if (b != null) {
                // 取缩略图
                Bitmap bmp = ImageUtils.getSmallBitmaps(b);
                // 构造WXImageObject对象，imageUrl图片地址
                WXImageObject imgObj = new WXImageObject();

                // The image is referenced by its URL; only the thumbnail travels as bytes in the
                // message.
                imgObj.imageUrl = url;

                WXMediaMessage msgs = new WXMediaMessage();
                msgs.mediaObject = imgObj;

                // Scaled to 100x100 whatever the source's aspect ratio.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
                        THUMB_SIZE, true);

                msgs.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msgs;
                // Session scene sends the image to a chat, as opposed to the timeline scene used
                // by sendTextWexin.
                req.scene = SendMessageToWX.Req.WXSceneSession;

                boolean result = api.sendReq(req);
                // The bitmaps are recycled and success is reported only when sendReq returns true.
                if (result) {
                    thumbBmp.recycle();
                    bmp.recycle();
                    showToast("分享成功");
                }
            }
        }
    };

    /**
     * Posts the fixed test text to the WeChat timeline; sendTextWexinP below sends the same text
     * to a chat session instead.
     */
    private void sendTextWexin() {
        // 初始化 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        String text = "微信分享好友测试";
        textObj.text = text;

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    private void sendTextWexinP() {
        WXTextObject textObj = new WXTextObject();
        String text = "微信分享好友测试";
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Produces the type followed by the current milliseconds, e.g. "img" plus the clock value; two
     * calls within the same millisecond give the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
