/*
 * Builds one object sized to the actual screen and three sized to the design resolution,
 * configuring mainBuffer and blurPass through a sequence of calls right after construction. Each
 * of the three public methods forwards a single call to bloomFilter.
 */
package com.elriren.particle.screen;

import com.b.a.b_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.bluetoothapi.ParticleGame;

public final class PostProcessor
{
	private b_2 bloomFilter;
	private com.b.a.a.e mainBuffer;
	private com.b.a.a.b blurPass;
	private com.b.a.a.d overlayBuffer;
	private static Texture gradientTexture=Assets.manager.get("data/gradient-mapping.png");
	public PostProcessor()
	{
		com.b.b.b.a="data/shaders/";
		bloomFilter=new b_2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), ParticleGame.isDesktop);
		mainBuffer=new com.b.a.a.e((int)ParticleGame.designWidth, (int)ParticleGame.designHeight);
		mainBuffer.b();
		mainBuffer.a(gradientTexture);
		mainBuffer.c();
		// blurPass gets a quarter of each design dimension, so a 1280-wide design yields 320.
		blurPass=new com.b.a.a.b((int)(0.25f*ParticleGame.designWidth), (int)(0.25f*ParticleGame.designHeight));
		blurPass.b();
		blurPass.a(1.0f);
		blurPass.c(1.0f);
		blurPass.b(1.0f);
		overlayBuffer=new com.b.a.a.d((int)ParticleGame.designWidth, (int)ParticleGame.designHeight);
	}
	public final void finishBloom()
	{

		bloomFilter.c();
	}
	public final void beginCapture()
	{

		bloomFilter.d();
	}
	public final void compositeBloom()
	{

		bloomFilter.a(blurPass);
	}
}
