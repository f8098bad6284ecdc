/*
 * Builds a tree of screen regions that share one renderer and receive input. Only the root stores
 * the GlRenderer; setHost and getHost on any other layer walk up the parent chain. A touch handler
 * offers the event to each direct child whose bounds contain the point, in list order, and stops
 * at the first child that returns true. Most handlers then fall back to the layer's own hook when
 * no child claims the event. The dispatch methods call the layer's own hook and then the same hook
 * on each direct child, never on grandchildren.
 */
package sunny.huahua;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;

public class Layer {
	/**
	 * Raw list whose elements are cast to Layer on every visit; list order decides which of two
	 * overlapping children gets an event first.
	 */
	protected ArrayList children = new ArrayList();
	
	/**
	 * Stays null until setBounds is called; the touch handlers call contains on each child's
	 * bounds, so a child added without bounds throws a NullPointerException on the first event.
	 */
	protected Rect bounds = null;
	
	public int counter = 0;
	
	protected GlRenderer host;
	
	protected Context context;
	
    protected Layer parent;

    protected boolean active;
    
	public Layer(Context context, Layer parent) {
		this.context = context;
		this.parent = parent;
		this.active = false;
	}
	
	public void onSizeChanged(int width, int height){
		
	}
	
	public void setBounds(Rect bounds){
		this.bounds = bounds;
	}
	
	/**
	 * Forwards up to the root, so only the root's host field is set; a non-root layer keeps
	 * nothing itself.
	 */
	public void setHost(GlRenderer host){
		if(parent != null)
			parent.setHost(host);
		else
			this.host = host;
	}

	public boolean onTap(float posX, float posY) {
		return false;
	}

	public boolean onPressStart(float pressedX, float pressedY,
			float currentX, float currentY, float velocityX,
			float velocityY) {
		
		boolean ret = false;
		
		// Coordinates are truncated to int for Rect.contains, so 10.9 tests as 10; a child whose
		// handler returns false lets later children try.
		for(int i = 0; i < children.size(); ++i){
			Layer l = (Layer)children.get(i);
			if(l.getBounds().contains((int)pressedX, (int)pressedY)){
				ret = l.onDragEnd(pressedX, pressedY, currentX, currentY, velocityX, velocityY);
				if(ret)
					break;
			}
		}
		
		// The layer handles the event itself only when no child under the point claimed it.
		if(!ret)
			ret = onDragEnd(pressedX, pressedY, currentX, currentY, velocityX, velocityY);
		
		return ret;
	}

	public void onPositionChanged(int width, int height){
		
	}

	public boolean onHover(float posX, float posY) {
		return false;
	}

	public boolean onDragMove(float pressedX, float pressedY,
			float currentX, float currentY, float velocityX,
			float velocityY) {
		boolean ret = false;
		for(int i = 0; i < children.size(); ++i){
			Layer l = (Layer)children.get(i);
			if(l.getBounds().contains((int)pressedX, (int)pressedY)){
				ret = l.onPressEnd(pressedX, pressedY, currentX, currentY, velocityX, velocityY);
				if(ret)
					break;
			}
		}
		
		if(!ret)
			ret = onPressEnd(pressedX, pressedY, currentX, currentY, velocityX, velocityY);
		
		return ret;
	}

	public void onAttach() {
		
	}

	public boolean onDoubleTap(float posX, float posY) {
		return false;
	}

	public boolean onDragEnd(float pressedX, float pressedY,
			float currentX, float currentY, float velocityX, float velocityY) {
		return false;
	}

	public void dispatchSizeChanged(int width, int height) {
		onSizeChanged(width, height);
		
		// Children get onSizeChanged directly rather than dispatchSizeChanged, so the size reaches
		// only one level down.
		for(int i = 0; i < children.size(); ++i) {
			Layer l = (Layer)children.get(i);
			l.onSizeChanged(width, height);
		}
	}

	public void onDetach() {
		
	}

	public boolean onSingleTap(float posX, float posY) {
		boolean ret = false;
		
		// There is no fallback to this layer here, so with no child under the point the result is
		// false.
		for(int i = 0; i < children.size(); ++i){
			Layer l = (Layer)children.get(i);
			if(l.getBounds().contains((int)posX, (int)posY)){
				ret = l.onSingleTap(posX, posY);
				if(ret)
					break;
			}
		}
		
		return ret;
	}

	public boolean onPressEnd(float pressedX, float pressedY,
			float currentX, float currentY, float velocityX, float velocityY) {
		return false;
	}

	public void dispatchFrameChanged(int x, int y) {
		onFrameChanged(x, y);
		for(int i = 0; i < children.size(); ++i) {
			Layer l = (Layer)children.get(i);
			l.onFrameChanged(x, y);
		}
	}

	public void onFrameChanged(int x, int y){
		
	}

	public boolean onTouchUp(float posX, float posY) {
		boolean ret = false;
		
		for(int i = 0; i < children.size(); ++i){
			Layer l = (Layer)children.get(i);
			if(l.getBounds().contains((int)posX, (int)posY)){
				ret = l.onTap(posX, posY);
				if(ret)
					break;
			}
		}
		
		if(!ret)
			ret = onTap(posX, posY);
		
		return ret;
	}

	public boolean onPressMove(float pressedX, float pressedY,
			float currentX, float currentY, float velocityX,
			float velocityY) {
		boolean ret = false;
		for(int i = 0; i < children.size(); ++i){
			Layer l = (Layer)children.get(i);
			if(l.getBounds().contains((int)pressedX, (int)pressedY)){
				ret = l.onFlingEnd(pressedX, pressedY, currentX, currentY, velocityX, velocityY);
				if(ret)
					break;
			}
		}
		
		if(!ret)
			ret = onFlingEnd(pressedX, pressedY, currentX, currentY, velocityX, velocityY);
		
		return ret;
	}

	public void dispatchPositionChanged(int x, int y) {
		onPositionChanged(x, y);
		for(int i = 0; i < children.size(); ++i) {
			Layer l = (Layer)children.get(i);
			l.onPositionChanged(x, y);
		}
	}

	public boolean onTouchMove(float posX, float posY) {
		boolean ret = false;
		
		for(int i = 0; i < children.size(); ++i){
			Layer l = (Layer)children.get(i);
			if(l.getBounds().contains((int)posX, (int)posY)){
				ret = l.onHover(posX, posY);
				if(ret)
					break;
			}
		}
		
		if(!ret)
			ret = onHover(posX, posY);
		
		return ret;
	}

	public boolean onPressCancel(float pressedX, float pressedY,
			float currentX, float currentY, float velocityX,
			float velocityY) {
		boolean ret = false;
		for(int i = 0; i < children.size(); ++i){
			Layer l = (Layer)children.get(i);
			if(l.getBounds().contains((int)pressedX, (int)pressedY)){
				ret = l.onTouchHold(pressedX, pressedY, currentX, currentY, velocityX, velocityY);
				if(ret)
					break;
			}
		}
		
		if(!ret)
			ret = onTouchHold(pressedX, pressedY, currentX, currentY, velocityX, velocityY);
		
		return ret;
	}

	public boolean onTouchCancel(float posX, float posY) {
		boolean ret = false;
		
		// every child is notified, but only children under the point count as handling it
		for(int i = 0; i < children.size(); ++i){
			Layer l = (Layer)children.get(i);
			
			Rect r = l.getBounds();
			boolean handled = l.onDoubleTap(posX, posY);
			if(r.contains((int)posX, (int)posY)){
				// Results are OR-ed without breaking, so any covering child returning true marks
				// the event handled, while children outside the point still ran their hook.
				ret |= handled;
			}
		}
		
		if(!ret)
			ret = onDoubleTap(posX, posY);
		
		return ret;
	}

	public boolean onFlingEnd(float posX, float posY, float currentX,
			float currentY, float velocityX, float velocityY) {
		return false;
	}

	public boolean onTouchHold(float pressedX, float pressedY,
			float currentX, float currentY, float velocityX, float velocityY) {
		return false;
	}

	public void onDestroy() {
		
	}

	public Rect getBounds(){
		return bounds;
	}
	
	public GlRenderer getHost() {
		// Walks the parent chain so every layer in a tree resolves to the root's renderer.
		return parent != null ? parent.getHost() : host;
	}

	public void dispatchUpdate() {
		onUpdate();
		
		for(int i = 0; i < children.size(); ++i) {
			Layer l = (Layer)children.get(i);
			l.onUpdate();
		}
	}

	public void onUpdate() {
		
	}
	
	/**
	 * Children are stopped before the layer itself, the reverse of the order in the other dispatch
	 * methods.
	 */
	public void dispatchStop() {
		for(int i = 0; i < children.size(); ++i) {
			Layer l = (Layer)children.get(i);			
			l.onStop();
		}
		onStop();
	}
	
	public void onStop() {
		
	}

	public void reset(){
		// The layer re-attaches before its children and counter is cleared in between; only direct
		// children are touched.
		onAttach();
		
		counter = 0;
		for(int i = 0; i < children.size(); ++i) {
			Layer l = (Layer)children.get(i);			
			l.onAttach();
		}
	}
}
