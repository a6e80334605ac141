/*
 * A GenericResponse subtype that carries one SplashImage, which is null until setSplashImage is
 * called.
 */
package com.lanretix.common.bo;

public class SplashImageInfo extends GenericResponse {

	private SplashImage splashImage;

	public SplashImage getSplashImage() {
		return splashImage;
	}

	public void setSplashImage(SplashImage splashImage) {
		this.splashImage = splashImage;
	}
}
