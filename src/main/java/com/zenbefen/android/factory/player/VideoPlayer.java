/*
 * Factory that chooses player implementations based on which optional classes exist at runtime.
 * createVideoPlayer returns the Pro player only when Variable.HASDANMU is nonzero and the danmaku
 * library class was found. getVideoView prefers an optional player class loaded by name and falls
 * back to NormalPlayer when that class is absent.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class VideoPlayer {
    public static VideoPlayerBase createVideoPlayer(Context mContext) {

        if (Variable.HASDANMU == 0) {
            return new VideoPlayerStandard(mContext);
        }
        if (!hasLib) {
            return new VideoPlayerStandard(mContext);
        }

        return new VideoPlayerPro(mContext);

    }

    static boolean hasLib = false;

    static {
        Class clazz = null;
        try {
            clazz = Class.forName("master.flame.danmaku.impl.DanmakuUtil");
            if (clazz != null) {
                hasLib = true;
            }
        } catch (ClassNotFoundException e) {

            e.printStackTrace();
        }

    }

    public static VideoPlayerBase getStandardPlayer(Context mContext) {
        return new VideoPlayerStandard(mContext);
    }

    /**
     * If the class is found but constructing or proxying it throws, impl stays null and null is
     * returned rather than a NormalPlayer.
     */
    public static VideoPlayerImpl getVideoView(Context mContext) {
        Class clazz = null;
        VideoPlayerImpl impl = null;
        try {
            clazz = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz == null) {
            impl = new NormalPlayer(mContext);
        } else {
            try {
                Constructor constructor = clazz.getConstructor(Context.class);
                try {
                    Object player = constructor.newInstance(mContext);
                    VideoPlayerHandler handle = new VideoPlayerHandler(player);
                    // The proxy implements only VideoPlayerImpl, so every interface call on the
                    // result is sent to the handler's invoke together with the wrapped player.
                    impl = (VideoPlayerImpl) Proxy.newProxyInstance(player.getClass().getClassLoader(), new Class[]{VideoPlayerImpl.class}, handle);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return impl;
    }

}
