/*
 * Lets a web page open native media screens: photo starts the image activity and movie starts the
 * video-upload activity. Each method parses the message as a JSON string and copies one integer
 * limit into a Bundle stored under the "bundle" extra. It then starts the activity for a result
 * through the context, which must be an Activity for the cast to succeed. The page gets "ok" right
 * after the launch, so the reply only confirms the screen was opened. The outcome arrives later in
 * that Activity's onActivityResult, under the request code passed here.
 */
package com.zenvafen.app.jshandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.WebCallUploadMovieActivity;
import com.zenvafen.app.webcallimage.WebCallImageActivity;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

public class CallFileHandler extends AbsApiHandler {

    private final JsonParser jsonParser = new JsonParser();

    public CallFileHandler(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void photo(Object msg, CompletionHandler<String> handler) {
        String info = (String) msg;
        // If the message is not a String or not a JSON object, or "limit" is missing (get returns
        // null), the method throws before the handler is completed.
        JsonObject infoJsonObject = jsonParser.parse(info).getAsJsonObject();
        int limit = infoJsonObject.get("limit").getAsInt();

        Intent openWebCallUpLoadImage = new Intent(context, WebCallImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("limit", limit);
        openWebCallUpLoadImage.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(openWebCallUpLoadImage, WebCallImageActivity.RESULT_IMAGE_CODE);
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }

    @JavascriptInterface
    public void movie(Object msg, CompletionHandler<String> handler) {
        String info = (String) msg;
        JsonObject infoJsonObject = jsonParser.parse(info).getAsJsonObject();
        // For example, {"limitMinute":3} puts 3 under "limitMinute" in the Bundle.
        int limitMinute = infoJsonObject.get("limitMinute").getAsInt();

        Intent openWebCallUpLoadMovie = new Intent(context, WebCallUploadMovieActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("limitMinute", limitMinute);
        openWebCallUpLoadMovie.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(openWebCallUpLoadMovie, WebCallUploadMovieActivity.RESULT_MOVIE_CODE);
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }
}
