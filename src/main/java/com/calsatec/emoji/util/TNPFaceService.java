/*
 * Exposes sticker-pack list, pack detail and recommendation queries as RxJava Observables that do
 * the work anew on each subscription. Each subscription runs a blocking GET through get on the
 * subscribing thread and parses the reply with GsonUtils into a (meta, data) pair. It then passes
 * the pair to emit, which sends either one item plus completion or an error through
 * GsonUtils.next. Nothing is cached between calls.
 */
package com.calsatec.emoji.util;

import android.support.v4.util.Pair;

import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.emoji.bean.TNPFaceDetailOutputForm;
import com.calsatec.emoji.bean.TNPFaceRecommendListOutputForm;
import com.calsatec.emoji.bean.TNPFaceShopOutputForm;
import com.google.gson.reflect.TypeToken;
import com.syvero.tdns.HttpDns;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * @desc 表情包相关服务请求类
 * The sticker server (address from HttpDns under FACE_DOMAIN_KEY) answers {code, message, data};
 * a request that fails or answers a code other than 0 ends in onError.
 */

public class TNPFaceService {

    private static final String TAG = TNPFaceService.class.getSimpleName();
    public static final String FACE_DOMAIN_KEY = "api.face.example";

    /**
     * 获取表情包列表
     *
     * @param fetchBegin 开始位置
     * @param fetchNum   获取数量
     * @return
     */
    public static Observable<Pair<TmailMetaBean, List<TNPFaceShopOutputForm>>> getFaceBagList(final int fetchBegin, final int fetchNum) {

        // BUFFER mode only has to hold the single item emitted per subscription; fetchBegin and
        // fetchNum are appended to the query string unchecked.
        return Observable.fromEmitter(new Action1<Emitter<Pair<TmailMetaBean, List<TNPFaceShopOutputForm>>>>() {
            @Override
            public void call(Emitter<Pair<TmailMetaBean, List<TNPFaceShopOutputForm>>> emitter) {
                String answer = get("/face/getFaceBagList?fetchBegin=" + fetchBegin + "&fetchNum=" + fetchNum);
                // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson
                // builds TNPFaceShopOutputForm objects instead of generic maps.
                emit(emitter, GsonUtils.<TNPFaceShopOutputForm>parseResponseList(answer,
                        new TypeToken<List<TNPFaceShopOutputForm>>() {
                        }.getType()));
            }
        }, Emitter.BackpressureMode.BUFFER);

    }


    public static Observable<Pair<TmailMetaBean, TNPFaceDetailOutputForm>> getFaceBagDetail(final int faceBagId) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<TmailMetaBean, TNPFaceDetailOutputForm>>>() {
            @Override
            public void call(Emitter<Pair<TmailMetaBean, TNPFaceDetailOutputForm>> emitter) {
                emit(emitter, GsonUtils.parseResponse(get("/face/getFaceBagDetail?faceBagId=" + faceBagId),
                        TNPFaceDetailOutputForm.class));
            }
        }, Emitter.BackpressureMode.BUFFER);
    }


    /**
     * 获取推荐列表
     *
     * @return
     */
    public static Observable<Pair<TmailMetaBean, TNPFaceRecommendListOutputForm>> queryRecommendList() {

        return Observable.fromEmitter(new Action1<Emitter<Pair<TmailMetaBean, TNPFaceRecommendListOutputForm>>>() {
            @Override
            public void call(Emitter<Pair<TmailMetaBean, TNPFaceRecommendListOutputForm>> emitter) {
                emit(emitter, GsonUtils.parseResponse(get("/face/queryRecommendList"), TNPFaceRecommendListOutputForm.class));
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private static <T> void emit(Emitter<Pair<TmailMetaBean, T>> emitter, Pair<TmailMetaBean, T> answer) {
        // Three failure cases share one error path. No reply gives code -1 and the message "no
        // answer". A non-zero code gives that code and the server's message. Code 0 with no data
        // gives code 0 and the server's message.
        if (answer == null || answer.first.getCode() != 0 || answer.second == null) {
            GsonUtils.next(emitter, answer == null ? -1 : answer.first.getCode(),
                    answer == null ? "no answer" : answer.first.getMessage());
        } else {
            GsonUtils.next(emitter, answer);
        }
    }

    /**
     * The server's answer to a GET of the path, or null when there is none.
     */
    private static String get(String path) {
        try {
            // The URL is the HttpDns.firstIp result for FACE_DOMAIN_KEY with the path appended as
            // is. A malformed result throws and ends in the null return below.
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpDns.firstIp(FACE_DOMAIN_KEY) + path).openConnection();
            // Connect and read are each limited to 15 seconds; a timeout throws and also ends in
            // the null return.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // Copies the body in 8 KB chunks until read reports end of stream. The bytes are
                // decoded as UTF-8 only once the body is complete, so a multi-byte character split
                // across chunks is decoded correctly.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "request " + path + " failed");
            return null;
        }
    }
}
