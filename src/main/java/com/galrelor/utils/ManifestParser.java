/*
 * Reads the app's own compiled AndroidManifest.xml from its installed package and logs the package
 * attribute of the manifest tag. getBinaryXmlParser adds the package path to the AssetManager by
 * reflection to get a cookie, then opens the binary XML through that cookie. parse walks the
 * pull-parser events until the end of the document.
 */
package com.galrelor.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.galrelor.log.Logger;
import com.galrelor.model.Manifest;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Objects;

public class ManifestParser {

    private Manifest mManifest;

    public ManifestParser() {
        mManifest = new Manifest();
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    private XmlResourceParser getBinaryXmlParser(Context context, String pkgPath, String xmlRes)
            throws ReflectiveOperationException, IOException {
        if (TextUtils.isEmpty(pkgPath) || TextUtils.isEmpty(xmlRes)) {
            return null;
        }
        AssetManager assets = context.getAssets();
        @SuppressWarnings("JavaReflectionMemberAccess")
        Method addAssetPathMethod = assets.getClass().getMethod("addAssetPath", String.class);
        addAssetPathMethod.setAccessible(true);
        // The returned int cookie identifies the added asset path and is what
        // openXmlResourceParser needs to read from that package.
        int cookie = (int) addAssetPathMethod.invoke(assets, pkgPath);
        return assets.openXmlResourceParser(cookie, xmlRes);
    }

    public void parse(Context context) {
        try {
            XmlResourceParser xmlParser = getBinaryXmlParser(context, context.getApplicationInfo().sourceDir, "AndroidManifest.xml");
            // A null parser makes requireNonNull throw, which the catch below turns into a printed
            // stack trace, as it does for reflection or I/O failures.
            int eventType = Objects.requireNonNull(xmlParser).getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    //找到根节点
                    if ("manifest".equals(xmlParser.getName())) {
                        //获取manifest中的包名
                        String packageName = xmlParser.getAttributeValue(null, "package");
                        Logger.d("packageName: %s", packageName);
                    }
                }

                //处理下一个事件
                eventType = xmlParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
