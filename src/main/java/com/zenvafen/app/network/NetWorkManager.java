/*
 * Sends the app's HTTP requests through OkHttp and turns each reply into a call on one of the
 * app's callback interfaces. One shared instance builds its client once, using the SSL socket
 * factory, trust manager and hostname verifier from OkHttpConfig. Three helpers build either a
 * JSON body or a multipart body and enqueue it. The public methods wrap those helpers with checks
 * on status, body and payload. Replies are handled on OkHttp's background callback thread, so the
 * callbacks' success and fail run there. The face comparison call builds its own client with
 * timeouts instead of using the shared one.
 */
package com.zenvafen.app.network;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenvafen.app.data.FaceComparisonnfo;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.network.data.RequestParamV3;
import com.zenvafen.app.network.data.ResponseDataFile;
import com.zenvafen.app.network.data.ResponseDataV3;
import com.zenvafen.app.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang.StringUtils;

public class NetWorkManager  {
    private static final String TAG= NetWorkManager.class.getSimpleName();
    /**
     * All three endpoints read the same system property "zenvafen.server". When it is set, one
     * base value is used for the v3 service, the image server and the comparison server, each with
     * its own path appended where it has one.
     */
    private static final String URL_V3 = System.getProperty("zenvafen.server", "https://203.0.113.112") + "/api/v3/service";
    private static final String YZ_IMG_SERVER_URL = System.getProperty("zenvafen.server", "http://203.0.113.12:8088");

    private static final String FACECOMPARISON_URL = System.getProperty("zenvafen.server", "http://203.0.113.45:8080") + "/compare/validate";
    private String NETWORK_FAIL_TIP = "网络请求失败";
    /**
     * The %1d placeholder takes the HTTP status code through String.format, so a 404 reply gives a
     * message ending in "(404)".
     */
    private String NETWORK_FAIL_HTTP_CODE_NOT_OK = "网络请求失败(%1d)";
    private String NETWORK_FAIL_BODY_NULL = "网络请求失败(Body无数据)";
    private String ERROR_FILE_TOO_BIG = "文件过大（请<10M），上传失败";
    private String ERROR_NOT_A_FILE = "文件解析失败，请重新选择上传";
    private String NETWORK_FAIL_UPLOAD_NOT_OK = "图片上传请求失败(%1d)";

    private Gson gson = new Gson();

    private OkHttpClient okHttpClient;

    /**
     * Created eagerly during class initialisation, so the constructor, and with it the client
     * setup, runs exactly once.
     */
    private static final NetWorkManager ourInstance = new NetWorkManager();

    public static NetWorkManager getInstance() {
        return ourInstance;
    }

    /**
     * Every request sent through the post helpers uses this client and its SSL and hostname
     * settings. FaceComparison is the exception.
     */
    private NetWorkManager() {
        okHttpClient=new OkHttpClient()
                .newBuilder()
                .sslSocketFactory(OkHttpConfig.createSSLSocketFactory(),
                        OkHttpConfig.createX509TrustManager())
                .hostnameVerifier(OkHttpConfig.createHostnameVerifier())
                .build();
    }

    /**
     * Serializes the object with Gson and posts it as application/json. The method returns at
     * once, and the result reaches the callback later through enqueue.
     */
    public void postApplicationJson(String url, Object object, Callback callback){
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, gson.toJson(object));
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }
    /**
     * The file at imagePath is read only when the request is written. The multipart part is always
     * named "image" with the fixed filename "head.jpg", whatever the real file name is.
     */
    public void postImageJson(String url, String imagePath, Callback callback){
        File file = new File(imagePath);
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody requestBody = RequestBody.create(mediaType, file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "head.jpg", requestBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Sends the file under its own name in the "file" part, together with a fixed "directory"
     * field whose value is "mail".
     */
    public void postFileJson(String url, File file, Callback callback) {
        String fileName = file.getName();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, requestBody)
                .addFormDataPart("directory", "mail")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    public void apiV3(RequestParamV3 requestParamV3, TypeToken type, final NetWorkCallBack netWorkCallBack){
        // The reply is checked layer by layer: HTTP status 200, a body present, an outer errCode
        // of "200", a success list with exactly one element, an inner errCode of "200", and
        // finally a response err_code below 3000. Only after all of these is the response parsed
        // into the given type and success called with the systemId.
        Log.i(TAG,"发送网络请求:"+URL_V3);
        Log.i(TAG,"发送网络请求参数:"+gson.toJson(requestParamV3));
        postApplicationJson(URL_V3, requestParamV3, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG,"发送网络请求结果:失败",e);
                netWorkCallBack.fail(NETWORK_FAIL_TIP);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG,"发送网络请求结果-成功1:"+response.toString());
                if(response.code()!=200){
                    // The body is never read on this branch, so the response is closed here before
                    // the failure is reported.
                    response.close();
                    netWorkCallBack.fail(String.format(NETWORK_FAIL_HTTP_CODE_NOT_OK,response.code()));
                    return;
                }
                ResponseBody body = response.body();
                if(body==null){
                    netWorkCallBack.fail(NETWORK_FAIL_BODY_NULL);
                    return;
                }
                String bodyString = body.string();
                Log.i(TAG,"发送网络请求结果-成功2:"+bodyString);
                Object o = null;
                String systemId = null;
                try {
                    ResponseDataV3 responseDataV3 = gson.fromJson(bodyString, ResponseDataV3.class);
                    if("200".equals(responseDataV3.getErrCode())){
                        // One matching record is expected. Two or more records report duplicate
                        // accounts, and an empty list reports that the backend returned no data.
                        if(responseDataV3.getSuccess().size()>=2){
                            netWorkCallBack.fail("系统中存在多个相同账号");
                            return;
                        }
                        if(responseDataV3.getSuccess().size()==0){
                            netWorkCallBack.fail("后台接口没有数据");
                            return;
                        }
                        JsonObject responseBody=responseDataV3.getSuccess().get(0).getAsJsonObject();
                        String errCode=responseBody.get("errCode").getAsString();
                        if(!"200".equals(errCode)){
                            netWorkCallBack.fail("网络请求失败("+errCode+")!");
                            return;
                        }
                        JsonObject responseJson=responseBody.getAsJsonObject("response");
                        Log.i(TAG,"发送网络请求结果-成功3:"+responseJson.toString());
                        int err_code=responseJson.get("err_code").getAsInt();
                        // Codes of 3000 and above count as errors, so 2999 passes and 3000 fails.
                        // The server's err_msg is used when present, otherwise a generic
                        // interface-error text.
                        if(err_code>=3000){
                            JsonElement err_msg=responseJson.get("err_msg");
                            String errMsg= err_msg!=null?err_msg.getAsString():"接口调用错误";
                            netWorkCallBack.fail(errMsg);
                        }else{
                            o = gson.fromJson(responseJson.toString(), type.getType());
                            systemId = responseBody.get("systemId").getAsString();
                        }

                    }else{
                        netWorkCallBack.fail("网络请求失败("+responseDataV3.getErrCode()+")");
                    }
                } catch (RuntimeException e) {
                    // Any RuntimeException from Gson or from reading a missing or wrongly typed
                    // field lands here and is reported as the generic network failure. For
                    // example, get returns null for an absent key, so the getAsString that follows
                    // throws.
                    Log.i(TAG,"发送网络请求结果:解析失败",e);
                    netWorkCallBack.fail(NETWORK_FAIL_TIP);
                    return;
                }
                // systemId is set only in the final parsing branch, and every other branch has
                // already called fail. So exactly one of success or fail runs for a parsed reply.
                if(systemId!=null){
                    netWorkCallBack.success(o,systemId);
                }
            }
        });
    }

    /**
     * 上传照片
     * @param path
     * @param imageNetWorkCallBack
     */
    public void upImg(String path, ImageNetWorkCallBack imageNetWorkCallBack){
        // Posts to the "/upload" path. The image address is then taken from an "<h1>MD5: ...</h1>"
        // marker in the HTML reply.
        Log.i(TAG,"发送图片网络请求:"+YZ_IMG_SERVER_URL+"/upload");
        Log.i(TAG,"发送图片网络请求图片路径:"+path);
        postImageJson(YZ_IMG_SERVER_URL+"/upload",path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG,"发送图片网络请求结果:失败",e);
                imageNetWorkCallBack.fail(NETWORK_FAIL_TIP);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG,"发送图片网络请求结果-成功1:"+response.toString());
                if(response.code()!=200){
                    imageNetWorkCallBack.fail(String.format(NETWORK_FAIL_UPLOAD_NOT_OK,response.code()));
                    return;
                }
                String s = response.body().string();
                Log.i(TAG,"发送图片网络请求结果-成功2:"+s);
                if(s.contains("<h1>MD5: ")){

                    // Cuts at the first "</h1>", finds the last marker before that point, then
                    // removes the marker prefix. For example, "<h1>MD5: abc</h1>" becomes
                    // "<h1>MD5: abc" and then "abc", so success gets the server base plus "/abc".
                    String lastMD5 = StringUtils.substringBefore(s, "</h1>");
                    lastMD5 = lastMD5.substring(lastMD5.lastIndexOf("<h1>MD5: "));
                    //去掉头部 <h1>MD5: 
                    lastMD5 = lastMD5.substring("<h1>MD5: ".length());
                    imageNetWorkCallBack.success(YZ_IMG_SERVER_URL +"/"+lastMD5);
                }else{
                    // This branch is reached only with status 200, so the code in the message here
                    // is always 200.
                    imageNetWorkCallBack.fail(String.format(NETWORK_FAIL_UPLOAD_NOT_OK,response.code()));
                }
            }
        });
    }
    /**
     * 上传照片
     * @param path
     * @param imageNetWorkCallBack
     */
    public void uploadImage(String path, ImageNetWorkCallBack imageNetWorkCallBack){
        // Unlike upImg, this posts to the server base address itself rather than to "/upload".
        Log.i(TAG,"发送图片网络请求:"+YZ_IMG_SERVER_URL);
        Log.i(TAG,"发送图片网络请求图片路径:"+path);
        postImageJson(YZ_IMG_SERVER_URL,path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG,"发送图片网络请求结果:失败",e);
                imageNetWorkCallBack.fail(NETWORK_FAIL_TIP);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG,"发送图片网络请求结果-成功1:"+response.toString());
                if(response.code()!=200){
                    imageNetWorkCallBack.fail(String.format(NETWORK_FAIL_UPLOAD_NOT_OK,response.code()));
                    return;
                }
                String s = response.body().string();
                Log.i(TAG,"发送图片网络请求结果-成功2:"+s);
                if(s.contains("<h1>MD5: ")){
                    // Takes the text between the first marker and the first "</h1>". For example,
                    // "<h1>MD5: abc</h1>" yields "abc", which becomes the server base plus "/abc".
                    imageNetWorkCallBack.success(YZ_IMG_SERVER_URL +"/"+ s.substring(s.indexOf("<h1>MD5: ")+"<h1>MD5: ".length(),s.indexOf("</h1>")));
                }else{
                    imageNetWorkCallBack.fail(String.format(NETWORK_FAIL_UPLOAD_NOT_OK,response.code()));
                }
            }
        });
    }

    /**
     * 上传文件
     * @param path
     * @param fileUri
     */
    public void uploadFile(String path, Uri fileUri, final FileNetWorkCallBack fileNetWorkCallBack){
        // The file checks below run on the caller's thread before any request is sent. fail can
        // therefore be called either on that thread or on OkHttp's callback thread.
        Log.i(TAG,"发送文件网络请求:"+path);
        Log.i(TAG,"发送文件网络请求文件路径:"+fileUri.toString());
        File file = FileUtil.getFileByUri(fileUri);
        // A missing path or a directory stops here, and no request is made.
        if(!file.exists()||!file.isFile()){
            fileNetWorkCallBack.fail(ERROR_NOT_A_FILE);
            return;
        }

        // The limit is 10 * 1024 * 1024 = 10485760 bytes. A file of exactly that size is sent, and
        // one byte more is rejected.
        if(file.length()>10*1024*1024){
            fileNetWorkCallBack.fail(ERROR_FILE_TOO_BIG);
            return;
        }

        postFileJson(path,file, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG,"发送文件网络请求结果:失败",e);
                fileNetWorkCallBack.fail(NETWORK_FAIL_TIP);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG,"发送文件网络请求结果-成功1:"+response.toString());
                if(response.code()!=200){
                    fileNetWorkCallBack.fail(String.format(NETWORK_FAIL_HTTP_CODE_NOT_OK,response.code()));
                    return;
                }
                ResponseBody body = response.body();
                if(body==null){
                    fileNetWorkCallBack.fail(NETWORK_FAIL_BODY_NULL);
                    return;
                }
                String bodyString = body.string();
                Log.i(TAG,"发送文件网络请求结果-成功2:"+bodyString);
                // The reply is parsed into ResponseDataFile first. When it reports success, its
                // "fileInfo" entry is turned back into JSON text and parsed again as FileInfo.
                // Otherwise the server's own message goes to fail.
                ResponseDataFile fileResponseData = gson.fromJson(bodyString,new TypeToken<ResponseDataFile>(){}.getType());
                if(fileResponseData.isSuccess()){
                    FileInfo fileInfo=gson.fromJson(fileResponseData.getOtherObject().get("fileInfo").toString(),new TypeToken<FileInfo>(){}.getType());
                    fileNetWorkCallBack.success(fileInfo);
                    return;
                }
                fileNetWorkCallBack.fail(fileResponseData.getMsg());
            }
        });
    }

    /**
     * 人脸比对
     * @param path
     * @param fileUri
     * @param fileNetWorkCallBack
     */
    public void FaceComparison(String path,  String  fileUri, final FileNetWorkCallBack fileNetWorkCallBack){
        // fileUri is used as a plain file path. path travels as the "url" form field next to the
        // file. The local client shadows the shared field: it sets connect and write timeouts of
        // 10 seconds and a read timeout of 20 seconds, and it is built without the shared client's
        // SSL settings.
        File file = new File(fileUri);
        String fileName = file.getName();
        //设置连接超时时间
        OkHttpClient okHttpClient =new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(20,TimeUnit.SECONDS).build();
        //创建requestBody 封装文件参数
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //创建MultipartBody 封装RequestBody 和 其他参数
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, requestBody)
                .addFormDataPart("url", path)
                .build();
        Request request = new Request.Builder()
                .url(FACECOMPARISON_URL)
                .post(multipartBody)
                .build();
        //开始网络请求
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG,"");
                // The exception's message is passed to fail as it is, instead of the fixed
                // network-failure text the other methods use.
                fileNetWorkCallBack.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()!=200){
                    // This method fails with the short codes "1" for a non-200 status and "2" for
                    // a missing body, where the other methods use text messages.
                    fileNetWorkCallBack.fail("1");
                    return;
                }
                ResponseBody body = response.body();
                if(body==null){
                    fileNetWorkCallBack.fail("2");
                    return;
                }
                String bodyString = body.string();
                Log.i(TAG, "onResponse: " + bodyString);
                // The body is parsed into FaceComparisonnfo and handed to success without checking
                // any of its fields.
                FaceComparisonnfo faceComparisonnfo = gson.fromJson(bodyString, FaceComparisonnfo.class);
                fileNetWorkCallBack.success(faceComparisonnfo);
            }
        });
    }
}
