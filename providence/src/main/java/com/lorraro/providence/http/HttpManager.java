/*
 * Sends signed JSON requests to the app's server and streams files to disk, using a lazily created
 * singleton that wraps one OkHttpClient. The get, post and sendRequest calls turn the parameter
 * map into a JSON string and hand it to an HttpTask. On a background thread, HttpTask builds the
 * URL through UrlConstants.getUrl, runs a blocking GET or POST carrying the signature, token and
 * uid headers, and parses the body with GsonResponseParser. It then reports onSuccess or onFail on
 * the main thread. downLoadFile works on its own path: it enqueues a plain download and writes the
 * body to a target file.
 */
package com.lorraro.providence.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lorraro.providence.util.SHA1Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    /**
     * Created on the first getInstance call and shared after that; only the context from that
     * first call is kept.
     */
    private static HttpManager instance;
    private OkHttpClient client;

    private static final String TAG = "HttpManager";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    
    private Context context;
    
    private HttpManager(Context context){
        this.context = context;
        client = new OkHttpClient();
    }

    /**
     * There is no locking, so the lazy creation assumes calls come from a single thread.
     */
    public static HttpManager getInstance(Context context){
        if (instance == null){
            instance = new HttpManager(context);
        }
        return instance;
    }


    public <T> void get(String module,String submodule,String action,@NonNull Map<String,Object> param,RequestCallback<T> callback) {
        sendRequest("GET",module,submodule,action,param,callback);
    }

    public <T> void post(String module,String submodule,String action,@NonNull Map<String,Object> param,RequestCallback<T> callback) {
        sendRequest("POST",module,submodule,action,param,callback);
    }

    /**
     * Any submitType other than exactly "POST" is sent as a GET. The four task arguments must stay
     * in the order module, submodule, action, JSON, because doInBackground reads them by index.
     */
    public <T> void sendRequest(String submitType,String module,String submodule,String action,
                                @NonNull Map<String,Object> param,RequestCallback<T> callback) {
        Log.d(TAG, new JSONObject(param).toString());
        new HttpTask<T>(submitType,callback).execute(module,submodule,action,new JSONObject(param).toString());
    }
    
    /**
     * The query from getRequestUrl starts with "&", so it extends the "?app=...&v=..." query that
     * getUrl already puts on the URL. On an IOException it returns null, and the null response
     * then ends in the code-500 result in doInBackground.
     */
    private Response get(String url, String action, String body) {
        Request request = new Request.Builder().url(url + getRequestUrl(body)).headers(getHeaders(action)).build();
        try {
            return client.newCall(request).execute();
        }catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Response post(String url, String action, String body) {
        Log.d(TAG,"url->" + url+"; params->" + body);
        Request request = new Request.Builder().url(url).post(getRequestBody(body)).headers(getHeaders(action)).build();
        try {
            return client.newCall(request).execute();
        }catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * The signature is the hex SHA-1 of four strings concatenated after sorting: app id, secret,
     * nonce (the current Unix time in seconds) and the lowercased action. For example, action
     * "GetList" contributes "getlist". The all-digit nonce sorts ahead of any string that starts
     * with a letter.
     */
    private Headers getHeaders(String action) {
        Headers.Builder headerBuilder = new Headers.Builder();
        
        String nonce = String.valueOf(System.currentTimeMillis() / 1000);
        
        String[] sourceStrArray = new String[]{
                HttpCfg.APP_ID, // AppID
                HttpCfg.SECRET, // AppSecret
                nonce, // 时间戳
                action.toLowerCase() // 接口名称
        };

        // Sorting fixes the concatenation order by the values themselves, not by their place in
        // the array.
        Arrays.sort(sourceStrArray);

        StringBuilder sourceStr = new StringBuilder();
        for (String s:sourceStrArray) {
            sourceStr.append(s);
        }
        Log.d(TAG, "sign = " + SHA1Utils.hex_sha1(sourceStr.toString()));

        // The sign is computed a second time here from the same string, so it matches the logged
        // value.
        headerBuilder.add("Accept", "application/json");
        headerBuilder.add("Content-Type","application/json");
        headerBuilder.add("x-api-appid", HttpCfg.APP_ID);
        headerBuilder.add("x-api-nonce",nonce);
        headerBuilder.add("X-api-sign", SHA1Utils.hex_sha1(sourceStr.toString()));
        headerBuilder.add("x-api-token", HttpCfg.getToken(context));
        headerBuilder.add("x-api-uid", HttpCfg.getUid(context));
        
        return headerBuilder.build();
    }

    /**
     * By default the body is the JSON text. If the JSON has both "act" and "fileType", it builds a
     * multipart form instead, with those two fields plus a "file" part read from "filePath" and
     * sent under the file's own name. Invalid JSON or any other exception falls back to the JSON
     * body.
     */
    private RequestBody getRequestBody(String body) {
        RequestBody requestBody = RequestBody.create(JSON, body);
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("act") && json.has("fileType")) {
                MultipartBody.Builder mb = new MultipartBody.Builder();
                mb.setType(MultipartBody.FORM);
                // A HashMap is used, so the order of the form parts is not fixed.
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("act",json.optString("act"));
                param.put("fileType",json.optString("fileType"));
                param.put("file", new File(json.optString("filePath")));
                for (String key : param.keySet()) {
                    Object object = param.get(key);
                    if (!(object instanceof File)) {
                        mb.addFormDataPart(key, object.toString());
                    } else {
                        File file = (File) object;
                        mb.addFormDataPart(key, file.getName(),RequestBody.create(null, file));
                    }
                }
                return mb.build();
            }
        }catch (Exception e) {
        }
        
        
        return requestBody;
    }

    /**
     * Each JSON key becomes "&key=value", with the value URI-encoded. For example, {"q":"a b"}
     * gives "&q=a%20b". Unparseable JSON leaves an empty object, which gives "".
     */
    private String getRequestUrl(String body) {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(body);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        String requestQuery = "";
        Iterator<String> it = json.keys();
        while(it.hasNext()){
            String key = it.next();
            requestQuery = requestQuery + "&" +key + "=" + Uri.encode(json.optString(key));
        }
        return requestQuery;
    }


    /**
     * Runs one request off the main thread and delivers the parsed ResponseResult back on the main
     * thread.
     */
    class HttpTask<T> extends AsyncTask<String,Void,ResponseResult<T>> {
        String url;
        String submitType;
        RequestCallback<T> callback;

        public HttpTask(String submitType,RequestCallback<T> callback) {
            this.submitType = submitType;
            this.callback = callback;
        }

        @Override
        protected ResponseResult<T> doInBackground(String... params) {
            String json = "";
            // With fewer than four arguments the body is empty, but the first three arguments are
            // still required.
            if (params.length >= 4) {
                json = params[3];
            }
            // Kept in a field only so the result log can show it.
            url = UrlConstants.getUrl(params[0], params[1], params[2]);
            Response response = null;
            if (submitType.equals("POST")) {
                response = HttpManager.this.post(url,params[2],json);
            } else {
                response = HttpManager.this.get(url,params[2],json);
            }

            // Every failure here becomes a result with code 500 and a fixed message: a null
            // response (which raises a NullPointerException), an unreadable body, a parser
            // exception or a null parse.
            try {
                String result = response.body().string();
                Log.d(TAG,"http result: url->" + url +"; response->" + result);
                GsonResponseParser<T> parser = new GsonResponseParser<>(callback);
                ResponseResult<T> parsed = parser.deal(result);
                if (parsed == null) {
                    throw new IOException("empty response");
                }
                return parsed;
            }catch (Exception e) {
                e.printStackTrace();
                ResponseResult<T> result = new ResponseResult<T>();
                result.setCode(500);
                result.setErrorMsg("网络请求异常");
                return result;
            }

        }



        @Override
        protected void onPostExecute(ResponseResult<T> result) {
            // Only code 200 counts as success, and then only the data is passed on; onFail
            // receives the whole result, including the code-500 results made above.
            if (result.getCode() == 200) {
                callback.onSuccess(result.getData());
            } else {
                callback.onFail(result.getCode(), result);
            }
        }
    }
    
    /**
     * 根据url，下载文件到目标路径（文件已存在时不下载）
     */
    public <T> void downLoadFile(final String imgurl, final String url, final String targetPath) {
        
        // An existing file at targetPath means no request is made at all.
        final File destinationFile = new File(targetPath);
        if (destinationFile.exists()) return;
        
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp thread; the caller is never
        // told whether the download finished.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // contentLength can be -1 when the server sends no length; total and current
                    // are only logged.
                    long total = response.body().contentLength();
                    Log.e(TAG, "total------>" + total);
                    long current = 0;
                    is = response.body().byteStream();
                    // A non-2xx status throws before the file is opened, so no file is created.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    fos = new FileOutputStream(destinationFile);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        Log.e(TAG, "current------>" + current);
                    }
                    fos.flush();
                    //下载完成
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                    // Removes a partly written file, so the exists check at the top will not skip
                    // the next attempt.
                    destinationFile.delete();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        });
    }

}
