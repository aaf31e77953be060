package com.elriren.particle.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

public final class Assets
{
    /** Shared asset manager */
    public static AssetManager manager;

    public static float progress;

    public static TextureParameter linearParams,nearestParams;

    /**
     * Each construction replaces the shared static manager and both parameter sets. progress is
     * read before anything is queued. Linear filtering smooths scaled textures, while nearest
     * keeps hard pixel edges.
     */
    public Assets()
    {
        manager = new AssetManager();
        progress = manager.getProgress();

        linearParams = new TextureParameter();
        linearParams.minFilter = TextureFilter.Linear;
        linearParams.magFilter = TextureFilter.Linear;

        nearestParams = new TextureParameter();
        nearestParams.minFilter = TextureFilter.Nearest;
        nearestParams.magFilter = TextureFilter.Nearest;
    }
}
