package com.elriren.particle.zutils;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;

public class ShaderUtil {
    public static Mesh createFullScreenQuad() {

        // Four vertices of x, y, u, v in clip space, so the quad spans the whole viewport from -1
        // to 1 with texture coordinates 0 to 1.
        float[] verts = new float[16];
        int i = 0;

        // Corners run counter-clockwise from bottom-left, an order that draws as a triangle fan
        // without indices.
        verts[i++] = -1; // x1
        verts[i++] = -1; // y1
        verts[i++] = 0;  // u1
        verts[i++] = 0;  // v1

        verts[i++] = 1;  // x2
        verts[i++] = -1; // y2
        verts[i++] = 1;  // u2
        verts[i++] = 0;  // v2

        verts[i++] = 1;  // x3
        verts[i++] = 1;  // y3
        verts[i++] = 1;  // u3
        verts[i++] = 1;  // v3

        verts[i++] = -1; // x4
        verts[i++] = 1;  // y4
        verts[i++] = 0;  // u4
        verts[i++] = 1;  // v4

        // Attribute names must match the vertex shader's inputs.
        Mesh tmpMesh = new Mesh(false, 4, 0,  // static mesh with 4 vertices and no indices
                new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));

        tmpMesh.setVertices(verts);
        return tmpMesh;
    }
}
