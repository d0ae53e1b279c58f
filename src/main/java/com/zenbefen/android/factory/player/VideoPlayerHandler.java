/*
 * Forwards each proxied call to the public method with the same name and parameter types on the
 * wrapped object.
 */
package com.zenbefen.android.factory.player;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 把 VideoPlayerImpl 的调用转给反射得到的播放器中同名同参的方法
 */
public class VideoPlayerHandler implements InvocationHandler {
    private final Object player;

    public VideoPlayerHandler(Object player) {
        this.player = player;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // A method the target lacks throws NoSuchMethodException; exceptions thrown inside it
        // arrive wrapped in InvocationTargetException.
        Method target = player.getClass().getMethod(method.getName(), method.getParameterTypes());
        return target.invoke(player, args);
    }
}
