/*
 * Shows either a user agreement page or a privacy policy page in a WebView, under a toolbar whose
 * visible title is a separate text view. Both page addresses are worked out first, from a stored
 * setting or from defaults. The "link" or "url" extra of the launching intent then picks which
 * page to load and which title to show. Links tapped inside the page stay in this WebView, and the
 * toolbar's back icon just finishes the activity.
 */
package com.dalnezo.common.utils.page.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.channel.vivo.unionads.R;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private WebView webView;
    private TextView titleView;

    private String agreementUrl;
    private String privacyUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //较低版本状态栏颜色设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag is OR-ed into the existing window attributes so other flags stay set, and
            // only from KitKat on, where this constant exists.
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        setContentView(R.layout.ym_activity_privacy);

        // 替换标题栏
        toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so that only the toolbar_title text view, set further
        // down, shows a title.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ym_back);
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //添加页面到WebView
        webView = findViewById(R.id.wv_webview);
        WebSettings settings = webView.getSettings();
        //自适应屏幕
        settings.setUseWideViewPort(true);
        // A wide viewport combined with overview mode zooms the page out to fit the screen width.
        settings.setLoadWithOverviewMode(true);

        // A non-empty "game_cp_name" value makes SDKUtils build both addresses from it. A null or
        // empty value falls back to the fixed default pair.
        String gameCpName = SettingSp.getInstance().getStringValue("game_cp_name");
        LogUtil.i("C7SDK@PrivacyPolicyActivity", "gameCpName="+gameCpName);
        if (!TextUtils.isEmpty(gameCpName)) {
            agreementUrl = SDKUtils.getAgreementUrl(gameCpName);
            privacyUrl = SDKUtils.getPrivacyUrl(gameCpName);
        } else {
            agreementUrl = "https://docs.example/doc/user-agreement";
            privacyUrl = "https://docs.example/doc/privacy-policy";
        }
        LogUtil.i("C7SDK@PrivacyPolicyActivity", "agreementUrl=" + agreementUrl);
        LogUtil.i("C7SDK@PrivacyPolicyActivity", "privacyUrl=" + privacyUrl);

        //根据传入的 link 选择要加载的页面
        Intent intent = getIntent();
        // Only the exact value "UserAgreement.html" selects the agreement; any other value, or no
        // extra at all, ends in the privacy policy branch.
        String link = intent.getStringExtra("link");
        // Callers send the page's address as "url": the agreement's address selects the agreement.
        String url = intent.getStringExtra("url");
        // This check runs before the link check, so a matching "url" wins even if "link" says
        // otherwise. Any other "url", including the privacy address, leaves "link" unchanged.
        if (url != null && url.equals(agreementUrl)) link = "UserAgreement.html";
        if (!TextUtils.isEmpty(link) && link.equals("UserAgreement.html")) {
            titleView.setText("用户协议");
            webView.loadUrl(agreementUrl);
        } else {
            titleView.setText("隐私政策");
            webView.loadUrl(privacyUrl);
        }

        //重载方法，不让屏幕跳到流览器上
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Tapped links are loaded into this same WebView rather than opened elsewhere;
                // true keeps the WebView from loading them a second time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This overload loads the URL itself only on API levels above LOLLIPOP.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
                // The default WebViewClient result is false, which lets the WebView load the
                // request on its own.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }
}
