/*
 * Hosts a WebView that loads the web home page and then switches it to one column. newInstance
 * stores the column id in the arguments, and onActivityCreated reads it before the first load. The
 * view and its settings are built once per instance, guarded by alreadyloaded. When loading
 * finishes, the page's changeType script is called with the id. The page can call back through the
 * JsToJava object, exposed as "app", to open a detail page in WebActivity.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.WebActivity;
import com.solnoza.mynews.mywork.utils.Config;

public class HomeWebFragment extends Fragment {
    public View view;
    public WebView web;
    public String id;
    public boolean alreadyloaded;
    public boolean isFirst;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!alreadyloaded){
            view = inflater.inflate(R.layout.fragment_home_web, null);
            isFirst = true;
            web = view.findViewById(R.id.web);
            WebSettings webSettings = web.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Page scripts reach the methods of JsToJava that are marked @JavascriptInterface
            // through the global name "app".
            web.addJavascriptInterface(new JsToJava(), "app");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(false);
            // setMixedContentMode only exists from API 21; ALWAYS_ALLOW lets http resources load
            // inside an https page.
            if (Build.VERSION.SDK_INT > 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            web.getSettings().setBlockNetworkImage(false);
            web.getSettings().setDomStorageEnabled(true);


        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id is read every time the activity is created, and the page-finished callback reads
        // it when a load completes.
        id = getArguments().getString("id");


        // The first load happens only once per instance; a recreated view reuses the WebView that
        // was already loaded.
        if (!alreadyloaded) {
            alreadyloaded = true;
            getData();
        }
    }

    private void getData(){
        web.loadUrl(Config.BASE_WEB_URL+"homePage");
        web.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The id is passed as a quoted string, e.g. id 12 gives
                // javascript:changeType('12').
                String urls = "javascript:changeType('"+id+"')";
                Log.e("url",urls);
                web.loadUrl(urls);
            }
        });
    }

    /**
     * 根据栏目id,在activity获取此fragment对象
     *
     * @param id 栏目id
     * @return
     */
    public static HomeWebFragment newInstance(String id) {
        HomeWebFragment fg = new HomeWebFragment();
        Bundle bt = new Bundle();
        bt.putString("id", id);
        fg.setArguments(bt);
        return fg;
    }

    /**
     * js与java交互
     */
    public class JsToJava {
        @JavascriptInterface
        public void backAction(String parm) {
        }
        @JavascriptInterface
        public void gotoDetail(String parm,String result) {
            Log.e("parm",parm);
            Log.e("parm1",result);
            if (!TextUtils.isEmpty(parm)){
                // Keeps the part of parm before its first '#' and appends "#/" plus result, e.g.
                // parm "a#b" with result "c" opens "a#/c".
                String[] url = parm.split("#");
                Intent mIntent = new Intent(getActivity(),WebActivity.class);
                mIntent.putExtra("url",url[0]+"#/"+result);
                Log.e("parmurl",url[0]+"#/"+result);
                startActivity(mIntent);
            }

        }
    }

}
