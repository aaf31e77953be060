package com.elriren.particle.physics;

import com.badlogic.gdx.math.Rectangle;
import com.elriren.particle.enemy.Enemy;

import java.util.ArrayList;
import java.util.List;

/**
 * Spatial index of enemies. A node splits into four children after holding more than 10 objects,
 * down to depth 5.
 */
public final class QuadTree {
	private int maxObjects = 10;
	private int maxDepth = 5;

	private int depth;
	public List<Enemy> objects;
	private Rectangle bounds;
	private QuadTree[] children;
	
	/**
	 * Creates a new quadtree
	 */
	public QuadTree(final int depth, final Rectangle bounds) {
		this.depth = depth;
		this.objects = new ArrayList<Enemy>();
		this.bounds = bounds;
		children = new QuadTree[4];
	}

	/**
	 * Determine which quadrant the object belongs to. Objects will
	 * be one of region elements of the quadtree if they do not fit into a
	 * quadrant.
	 */
	private int getQuadrant(final Enemy object) {
		// -1 means the object crosses a centre line, so it stays in this node. Indices 0 to 3
		// match the child rectangles made in insert.
		int quadrant = -1;
		final double centerX = bounds.getX() + bounds.getWidth() / 2;
		final double centerY = bounds.getY() + bounds.getHeight() / 2;

		// See if the object can fit in the current quadtree object
		final boolean left = (object.position.y < centerY && object.position.y + object.texture.getHeight() < centerY);
		final boolean right = object.position.y > centerY;
		if(object.position.x < centerX && object.position.x + object.texture.getWidth() < centerX) {
			if(left) {
				quadrant = 1;
			} else if(right) {
				quadrant = 2;
			}
		} else if(object.position.x > centerX) {
			if(left) {
				quadrant = 0;
			} else if(right) {
				quadrant = 3;
			}
		}

		return quadrant;
	}

	/**
	 * Retrieve all objects from branches that could contain other objects
	 * @param returnObjects List to add the elements to
	 * @param object Used to mark where to look and which objects to add
	 */
	public final List<Enemy> retrieve(final List<Enemy> returnObjects, final Enemy object) {
		// Descends only into the quadrant that wholly holds the object and adds each visited
		// node's own objects on the way.
		if (this.children[0] != null) {
			int index = this.getQuadrant(object);
			if (index != -1) {
				this.children[index].retrieve(returnObjects, object);
			}
		}
		
		returnObjects.addAll(this.objects);

		return returnObjects;
	}

	/**
	 * Removes all references from all children and parents, basically starting over.
	 */
	public final void clear() {
		this.objects.clear();
		for (int i = 0; i < this.children.length; ++i) {
			if (this.children[i] != null) {
				this.children[i].clear();
				this.children[i] = null;
			}
		}
	}

	/**
	 * Inserts an object into the quadtree
	 */
	public final void insert(final Enemy enemy) {
		int index = -1;
		QuadTree instance = this;
		
		// Walks down to the deepest existing node whose quadrant fully contains the enemy.
		while(instance.children[0] != null) {
			index = instance.getQuadrant(enemy);
			if(index != -1) {
				instance = instance.children[index];
				continue;
			}
			
			break;
		}

		instance.objects.add(enemy);

		if (instance.objects.size() > instance.maxObjects && instance.depth < instance.maxDepth) {
			if (instance.children[0] == null) {
				int subWidth = (int) (instance.bounds.getWidth() / 2);
				int subHeight = (int) (instance.bounds.getHeight() / 2);
				int x = (int) instance.bounds.getX();
				int y = (int) instance.bounds.getY();

				// Child bounds are truncated to whole units, and their order follows getQuadrant's
				// numbering.
				instance.children[0] = new QuadTree(instance.depth + 1, new Rectangle(x + subWidth, y, subWidth, subHeight));
				instance.children[1] = new QuadTree(instance.depth + 1, new Rectangle(x, y, subWidth, subHeight));
				instance.children[2] = new QuadTree(instance.depth + 1, new Rectangle(x, y + subHeight, subWidth, subHeight));
				instance.children[3] = new QuadTree(instance.depth + 1, new Rectangle(x + subWidth, y + subHeight, subWidth, subHeight));
			}

			int i = 0;
			// i only advances when an object stays, because remove(i) shifts the later items down.
			while (i < instance.objects.size()) {
				int index2 = instance.getQuadrant(instance.objects.get(i));
				if (index2 != -1) {
					instance.children[index2].insert(instance.objects.remove(i));
				} else {
					i++;
				}
			}
		}
	}
}
