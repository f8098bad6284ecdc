/*
 * Builds an outline of PathNodes around a centre for one of eight shapes: a circle, a rectangle, a
 * triangle, or one of five polygon templates held on GlRenderer and scaled by radius. Nodes are
 * spaced according to step along the outline. Rectangle and triangle points pass through
 * warpPoint, which rotates them about the centre by curve times π. nearestPoint always returns a
 * node with the lowest hit count, nearest first, so every node is used once before any is used
 * again.
 */
package sunny.huahua;

import java.util.ArrayList;

class ShapePath {
	final RailEmitter emitter;
	private final float PI;
	private int shape;
	private float radius;
	private float step;
	private int count;
	private float spread;
	private GridPoint center;
	public ArrayList nodes;
	private float curve;

	public ShapePath(RailEmitter emitter, int shape, int posX, int posY, float radius, float step, float curve){
		this.emitter = emitter;
		this.PI = 3.1415925f;
		// These defaults are overwritten below, except spread, which stays 2 and sets the jitter
		// of every anchor.
		this.shape = 0;
		this.radius = 0.0f;
		this.step = 10;
		this.count = 0;
		this.spread = 2.0f;
		this.curve = 0.0f;
		this.shape = shape;
		this.radius = radius;
		this.step = step;
		this.center = new GridPoint(emitter, posX, posY);
		this.curve = curve;
		this.nodes = new ArrayList();
		// Must come last, since the builders read centre, radius, step and curve and append to
		// nodes.
		this.buildShape();
	}

	private void buildShape(){
		// Any value outside 0 to 7 falls back to a circle.
		switch (this.shape){
			case 0:
				buildCircle();
				break;
			case 1:
				buildRectangle();
				break;
			case 2:
				buildTriangle();
				break;
			case 3:
				buildFromTemplate(3);
				break;
			case 4:
				buildFromTemplate(4);
				break;
			case 5:
				buildFromTemplate(5);
				break;
			case 6:
				buildFromTemplate(6);
				break;
			case 7:
				buildFromTemplate(7);
				break;
			default:
				buildCircle();
		}
	}

	private void buildFromTemplate(int type){
		ArrayList template;
		switch (type){
			case 3:
				template = GlRenderer.catNormal.items;
				break;
			case 4:
				template = GlRenderer.horseNormal.items;
				break;
			case 5:
				template = GlRenderer.treeNormal.items;
				break;
			case 6:
				template = GlRenderer.heartNormal.items;
				break;
			case 7:
				template = GlRenderer.starNormal.items;
				break;
			default:
				template = GlRenderer.catNormal.items;
		}
		// Each item is a flat float array of x, y pairs in unit coordinates. Consecutive pairs
		// form segments; the last point is not joined back to the first, and an odd trailing value
		// is ignored.
		for (Object item : template){
			float[] poly = (float[]) item;
			int pointCount = poly.length / 2;
			for (int s = 0; s < pointCount - 1; ++s){
				int i1 = s * 2;
				int i2 = (s + 1) * 2;
				float x1 = poly[i1] * this.radius + this.center.posX;
				float y1 = poly[i1 + 1] * this.radius + this.center.posY;
				float x2 = poly[i2] * this.radius + this.center.posX;
				float y2 = poly[i2 + 1] * this.radius + this.center.posY;
				float dx = x2 - x1;
				float dy = y2 - y1;
				// Nodes are spaced about step/2 apart: a segment of length 30 with step 15 yields
				// 4 nodes. A zero-length segment still yields 1.
				int steps = (int) ((float) Math.sqrt(dx * dx + dy * dy) / this.step * 2.0f);
				if (steps == 0) steps = 1;
				this.count += steps;
				// t stops short of 1, so each segment's end point comes from the start of the next
				// segment.
				for (int j = 0; j < steps; ++j){
					float t = (float) j / (float) steps;
					this.nodes.add(new PathNode(this, new GridPoint(emitter, (int) (x1 + dx * t), (int) (y1 + dy * t))));
				}
			}
		}
	}

	private float distanceTo(int x, int y){
		int dx = x - this.center.posX;
		int dy = y - this.center.posY;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private void buildCircle(){
		int x, y;
		// For radius 45 and step 15, 2π·45/15 + 1 = 19.85 truncates to 19 nodes at equal angles
		// starting from angle 0.
		this.count = (int) ((this.PI * 2) * this.radius / this.step + 1);
		for (int i = 0; i < this.count; ++i){
			float theta = (float) i / (float) this.count * 2 * this.PI;
			x = (int) (this.center.posX + (Math.cos(theta) * this.radius));
			y = (int) (this.center.posY + (Math.sin(theta) * this.radius));
			this.nodes.add(new PathNode(this, new GridPoint(emitter, x, y)));
		}
	}

	private GridPoint warpPoint(int x, int y){
		// Curves of 0 and 2 mean no turn, and 1, 0.5 and 1.5 are exact half and quarter turns
		// computed without trigonometry. For example, 0.5 maps the offset (dx, dy) to (-dy, dx).
		if (this.curve == 0.0f || this.curve == 2.0f){
			return new GridPoint(emitter, x, y);
		}
		int dx = x - this.center.posX;
		int dy = y - this.center.posY;
		if (this.curve == 1.0f){
			return new GridPoint(emitter, this.center.posX - dx, this.center.posY - dy);
		}
		if (this.curve == 0.5f){
			return new GridPoint(emitter, this.center.posX - dy, this.center.posY + dx);
		}
		if (this.curve == 1.5f){
			return new GridPoint(emitter, this.center.posX + dy, this.center.posY - dx);
		}
		float dist = this.distanceTo(x, y);
		// acos only covers 0 to π, so a negative dy mirrors the angle into the lower half. A point
		// at the centre gives 0/0, which is NaN, and the int casts turn the NaN terms into 0, so
		// the point stays at the centre.
		float angle = (float) Math.acos(dx / dist);
		if (dy < 0) angle = 2 * this.PI - angle;
		return new GridPoint(emitter, this.center.posX + (int) ((float) Math.cos(angle + (this.curve * this.PI)) * dist), this.center.posY + (int) ((float) Math.sin(angle + (this.curve * this.PI)) * dist));
	}

	private void buildRectangle(){
		int x, y, sign, axis;
		// For radius 45 and step 15 this is 6 × 4 = 24. Each side then gets 7 points with offset
		// 15·j, running from 0 to 90, the full side 2r, so the corners appear twice.
		this.count = (int) (2 * this.radius / this.step) * 4;
		for (int side = 0; side < 4; ++side){
			// Sides 0 and 1 lie at -radius and sides 2 and 3 at +radius; even sides are horizontal
			// and odd sides vertical.
			sign = ((side >> 1) & 1);
			if (sign == 0) sign = -1;
			axis = (side & 1);
			for (int j = 0; j < (this.count / 4) + 1; ++j){
				int offset = (int) ((j * this.radius) / this.count * 8);
				switch (axis){
					case 0:
						x = offset + this.center.posX - (int) this.radius;
						y = (int) (sign * this.radius) + this.center.posY;
						break;
					case 1:
						x = (int) (sign * this.radius) + this.center.posX;
						y = offset + this.center.posY - (int) this.radius;
						break;
					default:
						x = 0;
						y = 0;
				}
				this.nodes.add(new PathNode(this, this.warpPoint(x, y)));
			}
		}
		return;
	}

	private void buildTriangle(){
		// This changes the field itself, so later code sees the enlarged radius. The top vertex
		// sits at (cx, cy + r), the others at (cx ∓ 0.8655r, cy − 0.5r), and totalLen is the base
		// width.
		this.radius *= 1.5f;
		float totalLen = this.radius * 0.865500f * 2;
		GridPoint top = new GridPoint(emitter, this.center.posX, (int) (this.center.posY + this.radius));
		GridPoint left = new GridPoint(emitter, (int) (this.center.posX - this.radius * 0.865500f), (int) (this.center.posY - this.radius * 0.5f));
		GridPoint right = new GridPoint(emitter, (int) (this.center.posX + this.radius * 0.865500f), (int) (this.center.posY - 0.5f * this.radius));
		// For r 60 and step 15 the count is 20, so each side gets 20/3 + 1 = 7 points. pos then
		// runs 0 to 0.9 along top to left, top to right, and left to right along the base.
		this.count = (int) (0.865500f * this.radius * 6 / this.step);

		int x, y;
		Logger.logDebug("TRIANGLE", "mCount " + count);
		for (int side = 0; side < 3; ++side){
			for (int j = 0; j < (this.count / 3) + 1; ++j){
				float pos = (float) (j * 3) / this.count;
				switch (side){
					case 0:
						x = (int) (top.posX + (left.posX - top.posX) * pos);
						y = (int) (top.posY + (left.posY - top.posY) * pos);
						break;
					case 1:
						x = (int) (top.posX + (right.posX - top.posX) * pos);
						y = (int) (top.posY + (right.posY - top.posY) * pos);
						break;
					case 2:
						x = left.posX + (int) (totalLen * pos);
						y = left.posY;
						break;
					default:
						x = 0;
						y = 0;
				}
				this.nodes.add(new PathNode(this, this.warpPoint(x, y)));
			}
		}
	}

	public GridPoint nearestPoint(int x, int y){
		PathNode mark = null;
		// Both start above any reachable count or distance, so the first node always becomes the
		// mark.
		float markHit = 30000.0f;
		float markDist = 30000.0f;
		for (Object obj : this.nodes){
			PathNode node = (PathNode) obj;
			// Hit counts are compared first; distance only decides between nodes with equal
			// counts.
			if (node.hitCount > markHit) continue;
			if (node.hitCount < markHit){
				markHit = node.hitCount;
				markDist = node.point.distanceTo(x, y);
				mark = node;
			}else if (node.hitCount == markHit){
				float dist = node.point.distanceTo(x, y);
				if (dist < markDist){
					mark = node;
					markDist = dist;
				}
			}
		}
		// With no nodes, mark stays null and this call throws a NullPointerException.
		return mark.jitter(this.spread);
	}

}
