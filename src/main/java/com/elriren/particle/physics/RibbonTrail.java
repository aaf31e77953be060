/*
 * Collects pairs of vertices and draws them as one triangle strip. Each call to addSegment appends
 * a pair, and render submits the pairs in order, so each pair forms a quad with the previous one.
 */
package com.elriren.particle.physics;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * A triangle trail of points
 */
public final class RibbonTrail {
	public static Texture falloffTexture = new Texture("data/falloff.png");
	private Array<Vector2> uvs = new Array<Vector2>();
	private Array<Vector2> vertices = new Array<Vector2>();
	private Vector2 normal = new Vector2();
	private static ImmediateModeRenderer20 renderer;
	public float width = 8.5f;
	
	public RibbonTrail() {
		if(renderer == null) {
			// One renderer, with per-vertex colour and one texture coordinate, is shared by every
			// trail and is created by the first instance.
			renderer = new ImmediateModeRenderer20(false, true, 1);
		}
	}
	
	public final int addSegment(final Vector2 left, final Vector2 right) {
		// The offset is perpendicular to the left-right direction, has length 3.5, and is applied
		// on both sides of left. For left (0,0) and right (10,0), this gives vertices (0,-3.5) and
		// (0,3.5).
		normal.set(left).sub(right).nor();
		normal.set(-normal.y, normal.x);
		normal.scl(3.5f);
	    normal.scl(1.0f - 0.0f);
	    vertices.add(new Vector2(left.x + normal.x, left.y + normal.y));
	    vertices.add(new Vector2(left.x - normal.x, left.y - normal.y));
	    uvs.add(new Vector2(0.0f, 0.0f));
	    uvs.add(new Vector2(1.0f, 0.0f));
	    return 0;
	}
	
	public final void clear() {
		vertices.clear();
		uvs.clear();
	}
	
	public final void render(final Camera camera, final Color color) {
		// An empty strip returns before begin, so no draw call is issued.
		if(vertices.size <= 0)
			return;
		
	    renderer.begin(camera.combined, GL20.GL_TRIANGLE_STRIP);
	    
	    for (int i = 0; i < vertices.size; i++) {
	        final Vector2 vertex = vertices.get(i);
	        final Vector2 uv = uvs.get(i);
	        renderer.color(color.r, color.g, color.b, color.a);
	        renderer.texCoord(uv.x, 0);
	        renderer.vertex(vertex.x, vertex.y, 0);
	    }
	    
	    renderer.end();
	}
}
