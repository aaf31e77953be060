/*
 * Simulates a springy mesh of point masses and draws it. The constructor lays out a
 * width-by-height array of PointMass, gives the points near the rectangle's edges zero inverse
 * mass, and links each point to its left and upper neighbours. It also ties some points by anchor
 * springs to an unmoving twin. Each frame, update() runs every spring to gather forces and then
 * moves every point, so the apply*Force calls made before it take effect in that step. toVec2
 * projects a 3D position to the screen, and draw or drawTriangle render the projected mesh as
 * lines or triangle strips.
 */
package com.elriren.particle.grid;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.options.Options;
import com.elriren.particle.world.WorldRenderer;

import java.util.ArrayList;
import java.util.List;

public class Grid
{
	public Vector3 vCopy = new Vector3();

	/**
	 * Shared result of toVec2, overwritten on every call, so callers copy it with set() before
	 * calling toVec2 again.
	 */
	public Vector2 vReturn = new Vector2();

	public Vector2 left = new Vector2(), up = new Vector2(), p = new Vector2(), upLeft2 = new Vector2(), upLeft = new Vector2();

	public Vector2 catTemp1 = new Vector2(), catTemp2 = new Vector2();

	/**
	 * Control points and spline are reused for every segment in draw, which avoids allocating per
	 * segment.
	 */
	public Vector2[] cp = new Vector2[4];

	public CatmullRomSpline<Vector2> path = new CatmullRomSpline<>();

	public Vector2 mid = new Vector2();

	public Vector2 leftTemp1 = new Vector2(), leftTemp2 = new Vector2();

	public Vector2 pTemp1 = new Vector2();

	public Vector2 upTemp1 = new Vector2(), upTemp2 = new Vector2();

	public Vector3 massTemp = new Vector3();

	public Vector3 positionTemp = new Vector3();

	public TriangleStrip[][] triangleStrips;

	public PointMass[][] points;

	public Spring[] springs;

	public Grid(Rectangle rect, Vector2 gridSnapSize)
	{
		// One more than the number of whole snap steps, e.g. width 1920 with snap 40 gives 49
		// columns.
		int width = (int) ((float) rect.width / (float) gridSnapSize.x) + 1;
		int height = (int) ((float) rect.height / (float) gridSnapSize.y) + 1;

		// Only column 0 and row 0 get strips: drawTriangle reuses [0][y] for each row and [x][0]
		// for each column.
		triangleStrips = new TriangleStrip[width][height];
		for (int y = 0; y < height; y++)
		{
			triangleStrips[0][y] = new TriangleStrip();
			triangleStrips[0][y].headFragmentScale = 2.0f;
		}
		for (int x = 0; x < width; x++)
		{
			triangleStrips[x][0] = new TriangleStrip();
			triangleStrips[x][0].headFragmentScale = 2.0f;
		}

		List<Spring> tmpSprings = new ArrayList<>();

		int xi = 0, yi = 0;
		points = new PointMass[width][height];
		PointMass[][] fixedPoints = new PointMass[width][height];

		for (float py = rect.y; py <= rect.height; py += gridSnapSize.y)
		{
			for (float px = rect.x; px <= rect.width; px += gridSnapSize.x)
			{
				// A point whose px or py is at most one snap size, or within one snap of
				// rect.width or rect.height, gets inverse mass 0, so applied forces scale to zero
				// and it never moves.
				if (px <= gridSnapSize.x || py <= gridSnapSize.y || px >= rect.width - gridSnapSize.x
								|| py >= rect.height - gridSnapSize.y)
				{
					// Every position is shifted back by one snap size; the twin in fixedPoints
					// always has inverse mass 0 and serves as an anchor.
					fixedPoints[xi][yi] = new PointMass(new Vector3(px - gridSnapSize.x, py - gridSnapSize.y, 0), 0);
					points[xi][yi] = new PointMass(new Vector3(px - gridSnapSize.x, py - gridSnapSize.y, 0), 0);
				}
				else
				{
					points[xi][yi] = new PointMass(new Vector3(px - gridSnapSize.x, py - gridSnapSize.y, 0), 1);
					fixedPoints[xi][yi] = new PointMass(new Vector3(px - gridSnapSize.x, py - gridSnapSize.y, 0), 0);
				}

				xi++;
			}
			yi++;
			xi = 0;
		}

		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Connect nearest outer points with fixed springs
				if (x == 0 || y == 0 || x == width - 1 || y == height - 1)
				{
					tmpSprings.add(new Spring(fixedPoints[x][y], points[x][y], 0.1f, 0.1f));
				}
				else
				{
					// Interior points are anchored only on every third row and column, and only
					// weakly (0.002), so the mesh can bend but drifts back.
					if (x % 3 == 0 && y % 3 == 0)
					{
						tmpSprings.add(new Spring(fixedPoints[x][y], points[x][y], 0.002f, 0.02f));
					}
				}
				// Neighbour springs link each point to its left and upper neighbour, so each
				// interior edge gets exactly one spring.
				float stiffness = 0.28f;
				float damping	= 0.06f;
				if (x > 0)
				{
					tmpSprings.add(new Spring(points[x - 1][y], points[x][y], stiffness, damping));
				}

				if (y > 0)
				{
					tmpSprings.add(new Spring(points[x][y - 1], points[x][y], stiffness, damping));
				}
			}
		}

		springs = new Spring[tmpSprings.size()];
		tmpSprings.toArray(springs);
	}

	/**
	 * Springs must run before points integrate, because springs only add acceleration and
	 * PointMass.update consumes and clears it.
	 */
	public void update()
	{
		for (int i = springs.length; --i >= 0;)
		{
			springs[i].update();
		}

		for (int i = points.length; --i >= 0;)
		{
			PointMass[] pointmass = points[i];
			for (int j = pointmass.length; --j >= 0;)
			{
				pointmass[j].update();
			}
		}
	}

	/**
	 * Fakes perspective about the screen centre (960, 540): z = 0 keeps the point, z = -1000 gives
	 * scale 0.5 and moves it halfway to the centre.
	 */
	public Vector2 toVec2(Vector3 pos)
	{
		vCopy.set(pos);
		float pseudoScale = (vCopy.z + 2000) / 2000;
		vReturn.set(vCopy.x, vCopy.y);
		return vReturn.sub(960, 540).scl(pseudoScale).add(960, 540);
	}

	public void drawTriangle(Camera cam, Color baseColor)
	{
		int width	= points.length;
		int height	= points[0].length;

		for (int y = 0; y < height; y++)
		{
			// Clears the strip before adding new vertices; strip [0][0] is shared with the column
			// pass, which clears it again only after this row has been drawn.
			triangleStrips[0][y].update();
			for (int x = 1; x < width; x++)
			{
				float thickness = 7.0f;
				p.set(toVec2(points[x][y].position));
				left.set(toVec2(points[x - 1][y].position));
				// Each segment adds only the vertex pair at its start point, 7 pixels wide.
				triangleStrips[0][y].generate(left, p, thickness);
			}
			triangleStrips[0][y].draw(cam, baseColor);
		}

		for (int x = 0; x < width; x++)
		{
			triangleStrips[x][0].update();
			for (int y = 1; y < height; y++)
			{
				float thickness = 7.0f;
				p.set(toVec2(points[x][y].position));
				left.set(toVec2(points[x][y - 1].position));
				triangleStrips[x][0].generate(left, p, thickness);
			}
			triangleStrips[x][0].draw(cam, baseColor);
		}
	}

	/**
	 * Row 0 and column 0 are never drawn: the loops start at 1, and segments are drawn only when x
	 * > 1 or y > 1.
	 */
	public void draw(SpriteBatch spriteBatch)
	{
		int width	= points.length;
		int height	= points[0].length;
		float thickness;

		for (int y = 1; y < height; y++)
		{
			for (int x = 1; x < width; x++)
			{
				p.set(toVec2(points[x][y].position));
				if (x > 1)
				{
					left.set(toVec2(points[x - 1][y].position));
					// Every third line (index 1, 4, 7, ...) is drawn thicker, 4 against 2.
					if (y % 3 == 1)
					{
						thickness = 4;
					}
					else
					{
						thickness = 2;
					}
					if (Options.catmullrom)
					{
						// At the last column the fourth control point falls back to p itself.
						int ni = Math.min(x + 1, width - 1);

						catTemp1.set(toVec2(points[x - 2][y].position));
						catTemp2.set(toVec2(points[ni][y].position));

						pTemp1.set(p);
						leftTemp1.set(left);

						cp[0] = catTemp1;
						cp[1] = leftTemp1;
						cp[2] = pTemp1;
						cp[3] = catTemp2;

						path.set(cp, false);

						// With four control points and no looping, t = 0.5 gives the curve's
						// midpoint between left and p.
						path.valueAt(mid, .5f);

						// Works on a copy because add() changes its receiver and left is still
						// needed; the curve is split into two lines only if its midpoint lies more
						// than 1 pixel from the straight midpoint.
						leftTemp2.set(left);
						if (mid.dst2(leftTemp2.add(p).scl(.5f)) > 1)
						{
							WorldRenderer.instance.drawLine(spriteBatch, left, mid, thickness);
							WorldRenderer.instance.drawLine(spriteBatch, mid, p, thickness);
						}
						else
						{
							WorldRenderer.instance.drawLine(spriteBatch, left, p, thickness);
						}
					}
					else
					{
						WorldRenderer.instance.drawLine(spriteBatch, left, p, thickness);
					}
				}

				if (y > 1)
				{
					up.set(toVec2(points[x][y - 1].position));
					if (x % 3 == 1)
					{
						thickness = 4;
					}
					else
					{
						thickness = 2;
					}

					if (Options.catmullrom)
					{
						int ni = Math.min(y + 1, height - 1);

						catTemp1.set(toVec2(points[x][y - 2].position));
						catTemp2.set(toVec2(points[x][ni].position));

						pTemp1.set(p);
						upTemp1.set(up);

						cp[0] = catTemp1;
						cp[1] = upTemp1;
						cp[2] = pTemp1;
						cp[3] = catTemp2;

						path.set(cp, false);

						path.valueAt(mid, .5f);

						upTemp2.set(up);
						if (mid.dst2(upTemp2.add(p).scl(.5f)) > 1)
						{
							WorldRenderer.instance.drawLine(spriteBatch, up, mid, thickness);
							WorldRenderer.instance.drawLine(spriteBatch, mid, p, thickness);
						}
						else
						{
							WorldRenderer.instance.drawLine(spriteBatch, up, p, thickness);
						}
					}
					else
					{
						WorldRenderer.instance.drawLine(spriteBatch, up, p, thickness);
					}
				}

				// Draws thin lines joining the midpoints of opposite cell edges, splitting each
				// cell into four; cpy() keeps the shared vectors intact.
				if (Options.gridInterpolation && x > 1 && y > 1)
				{
					upLeft.set(toVec2(points[x - 1][y - 1].position));

					WorldRenderer.instance.drawLine(spriteBatch, upLeft.cpy().add(up).scl(.5f), left.cpy().add(p).scl(.5f),
									1.0f);
					WorldRenderer.instance.drawLine(spriteBatch, upLeft.cpy().add(left).scl(.5f), up.cpy().add(p).scl(.5f),
									1.0f);
				}
			}
		}
	}

	/**
	 * Scales a copy of force by 10 / (10 + distance) for points inside radius: at distance 90 the
	 * factor is 0.1.
	 */
	public void applyDirectedForce(Vector3 force, Vector3 point, float radius)
	{
		for (PointMass[] pointmass : points)
		{
			for (PointMass p : pointmass)
			{
				float dist2 = Vector3.dst2(point.x, point.y, point.z, p.position.x, p.position.y, p.position.z);
				if (dist2 < radius * radius)
				{
					p.applyForce(
									force.cpy().scl(10.0f).scl((1.0f / (10.0f + Vector3.dst(point.x, point.y, point.z, p.position.x,
													p.position.y, p.position.z)))));
				}
			}
		}
	}

	/**
	 * Pulls points toward point by (point - position) * 10 * force / (100 + dist²): at distance 10
	 * that is 0.5 * force. It also multiplies damping by 0.6 for this step only.
	 */
	public void applyImplosiveForce(float force, Vector3 point, float radius)
	{
		for (PointMass[] pointmass : points)
		{
			for (PointMass p : pointmass)
			{
				float dist2 = Vector3.dst2(point.x, point.y, point.z, p.position.x, p.position.y, p.position.z);
				if (dist2 < radius * radius)
				{
					positionTemp.set(point);
					p.applyForce(positionTemp.sub(p.position).scl(10.0f * force).scl((1.0f / (100.0f + dist2))));
					p.increaseDamping(0.6f);
				}
			}
		}
	}

	/**
	 * Pushes points away by (position - point) * 100 * force / (10000 + dist²): at distance 100
	 * the push is 0.5 * force.
	 */
	public void applyExplosiveForce(float force, Vector3 point, float radius)
	{
		for (PointMass[] pointmass : points)
		{
			for (PointMass p : pointmass)
			{
				float dist2 = Vector3.dst2(point.x, point.y, point.z, p.position.x, p.position.y, p.position.z);
				if (dist2 < radius * radius)
				{
					massTemp.set(p.position);
					p.applyForce(massTemp.sub(point).scl(100).scl(force).scl((1.0f / (10000.0f + dist2))));
					p.increaseDamping(0.6f);
				}
			}
		}
	}
}
