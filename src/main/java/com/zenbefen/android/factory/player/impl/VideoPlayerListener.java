/*
 * Seven callbacks; buffered, error and info also receive a URL and integer codes.
 */
package com.zenbefen.android.factory.player.impl;

public interface VideoPlayerListener {
	public void prepared();

	public void completed();

	public void buffered(String url, int percent);

	public void error(String url, int what, int extra);

	public void info(String url, int what, int extra);

	public void seekCompleted();

	public void close();
}
