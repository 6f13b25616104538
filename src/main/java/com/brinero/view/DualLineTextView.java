/*
 * Measures and draws a row of two StaticLayouts, a primary text ellipsized to two lines and a
 * one-line secondary text, centered vertically. The setters must supply texts, paints and offsets
 * before the first measure, because buildLayouts builds both layouts only while primaryLayout is
 * null, and onSizeChanged then caches their even heights and the parent's center. onDraw either
 * paints in normal or highlighted colors, or, with scrolling enabled, uses the view's distance
 * from the parent's center to squeeze the primary text and overdraw a clipped band in the selected
 * colors.
 */
package com.brinero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import com.brinero.AppState;
import com.brinero.DisplayUtils;
import com.brinero.R;

import java.util.Random;

/**
 * Draws a primary text of up to two lines and a secondary text beside it. While scrolling,
 * the text is squeezed vertically by its distance from the parent's center and the part
 * crossing the switch line is drawn in the selected colors.
 */
public final class DualLineTextView extends BaseTextView {

	private StaticLayout primaryLayout;
	private StaticLayout secondaryLayout;

	private float offsetX;

	private int lineGap;

	private DisplayTextPaint primaryPaint;
	private DisplayTextPaint secondaryPaint;

	private String primaryText ;
	private String secondaryText;

	private int primaryHeight;
	private int secondaryHeight;

	private boolean dirty;
	
	private boolean highlighted;
	private boolean scrollEnabled;
	private boolean splitEnabled;
	private boolean scaleEnabled;
	private boolean leftAligned;
	
	private int normalPrimaryColor;
	private int selectedPrimaryColor;
	
	private int normalSecondaryColor;
	private int selectedSecondaryColor;

	private float availableWidth;
	private float paddingRight;

	private int parentCenterY;

	private boolean dimensionsInDp;

	private int minHeight;
	private int switchLineHeight;
	private float edgeThreshold;
	
	private Paint debugPaint;
	
	public DualLineTextView(Context context) {
		
		super(context);
		
		if(AppState.INSTANCE.isTablet()){
			dimensionsInDp = true;
		}
		if(dimensionsInDp){
		this.minHeight = DisplayUtils.dpToPx(context, 45.0);
		}
		this.minHeight = (int) getContext().getResources().getDimension(R.dimen.unit_view_min_height);

		// switchLineHeight sets how far the selected band reaches from the parent's center;
		// edgeThreshold, 4 dp, is the distance within which the row counts as centered.
		switchLineHeight = (int) getContext().getResources().getDimension(R.dimen.switch_line_height);
		edgeThreshold = DisplayUtils.dpToPx(getContext(),4.0);

		if(AppState.INSTANCE.debugEnabled){
			Random random = new Random();
			this.debugPaint = new Paint();
			debugPaint.setARGB(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
		}
		
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
		int preferredHeight = minHeight;
        
        // Used as the width only when the spec gives no bound; AT_MOST caps it at the given size.
        int desiredWidth = 10000;
        
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
 
        int width;
 
        if (widthMode == MeasureSpec.EXACTLY) 
        {
            width = widthSize;
        } 
        else if (widthMode == MeasureSpec.AT_MOST)
        {
            width = Math.min(desiredWidth, widthSize);
        }
        else
        {
            width = desiredWidth;
        }
        // Height is minHeight plus the even-rounded primary height, forced even again: minHeight
        // 45 and a 37 px layout give 45 + 38 = 83, raised to 84, so getHeight() / 2 in onDraw has
        // no remainder. With zero width it stays minHeight.
        if(widthSize > 0){
        	buildLayouts(widthSize);
        	preferredHeight = this.minHeight+evenHeight(primaryLayout);
            if(preferredHeight % 2 != 0){
            	preferredHeight++;
            }
        } 
        
        setMeasuredDimension(width, preferredHeight);
	}
	/**
	 * Rounds an odd pixel height up by one, e.g. 37 to 38, so halving it for centering is exact.
	 */
	private final static int evenHeight(StaticLayout layout){
		int height = layout.getHeight();
		return  (height % 2 != 0 ? height+1 : height);
	}
	/**
	 * Later changes to texts, paints, offsets or alignment do not rebuild the layouts. With
	 * viewWidth 300, offsetX 20 and paddingRight 10 the primary gets 270 px and the secondary 250
	 * px.
	 */
	private void buildLayouts(int viewWidth) {
		if (primaryLayout == null) {

		    primaryPaint.setAntiAlias(true);
		    secondaryPaint.setAntiAlias(true);

		    primaryPaint.setSubpixelText(true);
		    secondaryPaint.setSubpixelText(true);
		    
		    primaryPaint.setColor(selectedPrimaryColor);

		    secondaryPaint.setColor(selectedSecondaryColor);
		    
		    availableWidth = viewWidth - offsetX - paddingRight;

		    primaryLayout = ellipsizeLayout(primaryText, primaryPaint,(int) availableWidth, 2, Layout.Alignment.ALIGN_NORMAL);

			secondaryLayout = new StaticLayout(secondaryText, secondaryPaint,
					(int)(availableWidth - offsetX), 
					(leftAligned? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE),1,1,false);
			
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {

	    super.onSizeChanged(w, h, oldw, oldh);

	    buildLayouts(w);

  	    primaryHeight = evenHeight(primaryLayout);
  	    secondaryHeight = evenHeight(secondaryLayout);		

	    // Caches the parent's vertical center from its current height, e.g. 501 px gives
	    // round(250.5) = 251; the cast needs the parent to be a View.
	    parentCenterY = Math.round(((View)getParent()).getHeight()/2f);
	}

	@Override
	public final void offsetTopAndBottom(int offset) {
	    super.offsetTopAndBottom(offset);
	    
        // Force a redraw to show the updated measurement.
        if(scrollEnabled){
        	invalidate();
        }
	}
	

	@Override
	protected final void onDraw(final Canvas canvas) {
		canvas.save();

		float textY;

		// With height 84 and primaryHeight 38, top is 23; a two-line primary moves up by half the
		// secondary height plus lineGap, e.g. 20 and 4 give 23 - 14 = 9.
		int top = getHeight() / 2 - (primaryHeight / 2);

		textY = top;  			// primary line's base point
		if(primaryLayout.getLineCount() == 2){
			textY -=  secondaryHeight/2 + lineGap;
		}

		canvas.translate(offsetX, textY);
		if(!scrollEnabled){
		
		primaryLayout.getPaint().setColor(normalPrimaryColor);
		secondaryLayout.getPaint().setColor(normalSecondaryColor);
		
		if(highlighted){
			primaryLayout.getPaint().setColor(selectedPrimaryColor);
			secondaryLayout.getPaint().setColor(selectedSecondaryColor);
		}
		
		primaryLayout.draw(canvas);
		// Undoes the primary's translation so the secondary is placed from the top-left again.
		canvas.restore();

				top = getHeight() / 2 - (secondaryHeight / 2);

				// Subtracting lineGap * -2 adds two gaps: height 84, secondaryHeight 20 and
				// lineGap 4 give 84 - 20 + 8 = 72; under a two-line primary it is top - lineGap +
				// primaryHeight / 2, e.g. 32 - 4 + 19 = 47.
				textY = getHeight() - secondaryHeight - lineGap * -2; // secondary line's base point
				if(primaryLayout.getLineCount() == 2){
					textY = top - lineGap + primaryHeight/2;
				}

				canvas.translate(offsetX, textY);
				secondaryLayout.draw(canvas);
				
			} else { // handling scroll
				
				// This view's center in the parent's coordinates, e.g. top 300 and height 84 give
				// 342; with parentCenterY 251 the distance is 91.
				int currentYPosition = Math.round(getTop()+getHeight()/2f);
				
				currentYPosition = (currentYPosition < 0 ? 0 : currentYPosition); // clamp no-negative
				
				float distanceFromCenter = 0;

				if(currentYPosition > parentCenterY){
					distanceFromCenter = currentYPosition - parentCenterY;
				} else {
					distanceFromCenter = parentCenterY - currentYPosition;
				}
				
				// treat a distance below two pixels as exactly centered
				if(distanceFromCenter < 2f){
					distanceFromCenter = 0f;
				}
					
				float y1,y2;
				y1 = 0; y2 = 0; // Y positions of clip rect beginnings
				
				// Distance as a percentage of 1.1 view heights, capped at 100: with height 84 the
				// span is 92.4 px, so 46.2 px gives 50 and a squeeze factor of 0.94; the strongest
				// squeeze is 0.88.
				float percentOfLine = (float) (
						distanceFromCenter > getHeight() * 1.1 ? 100 : 
						distanceFromCenter / (getHeight() * 1.1) * 100); 
				boolean centered = false;
				
				if(distanceFromCenter < edgeThreshold){
					// close to the center the whole text uses the selected colors
					centered = true;
				} else {
					// Below the center only y2 is set, the end of a top band to redraw selected;
					// above it only y1, measured up from the bottom. With switchLineHeight 60,
					// height 84 and distance 20, y2 = 30 - 20 + 42 = 52. The other value stays 0,
					// so at most one band is overdrawn.
					if( currentYPosition > parentCenterY ){
						y2 = Math.round( Math.round((switchLineHeight/2)-distanceFromCenter) + getHeight()/2 );
					} else if( currentYPosition < parentCenterY ) {
						y1 = Math.round( Math.round((switchLineHeight/2)-distanceFromCenter) + getHeight()/2 );
					} else {
						y1 = y2 = 0;
					}
				}

				// squeeze the text vertically by up to 12% the farther it is from the center
				float amount = (float)(1-0.12*percentOfLine/100f);
				
				if(!scaleEnabled){
					amount = 1f;
				}
				
				canvas.scale(1, amount);
				
				// clipHeight is the larger of switchLineHeight and the view height; band positions
				// outside (0, clipHeight) become -1, meaning no overdraw, which also covers the
				// centered case where both stay 0.
				int clipHeight = switchLineHeight;
				if(switchLineHeight > getHeight()){
					clipHeight = switchLineHeight;
				} else {
					clipHeight = getHeight();
				}
				
				if(y2 > 0 && y2 < clipHeight){ 
					            
				} else {
					y2 = -1;
				}
				
				if(y1 < clipHeight && y1 > 0){

				} else {
					y1 = -1;
				}
				
				// With splitting, the base pass is selected only when centered and the band pass
				// adds the selected part; without it, highlighted alone decides.
				if(splitEnabled){
					
					if(centered){
					primaryLayout.getPaint().setColor(selectedPrimaryColor);
					} else {
					primaryLayout.getPaint().setColor(normalPrimaryColor);
					}
					
				} else {
					
					if(highlighted){
						primaryLayout.getPaint().setColor(selectedPrimaryColor);
					} else {
						primaryLayout.getPaint().setColor(normalPrimaryColor);
					}
				}
						
				primaryLayout.draw(canvas);

				// Draws the text again in the selected colors, clipped to the band that crosses
				// the switch line. The clip is in the translated and squeezed space, so textY is
				// subtracted.
				if(splitEnabled){

					if(y1 > -1){
						primaryLayout.getPaint().setColor(selectedPrimaryColor);
						canvas.clipRect(0, getHeight() - y1 - textY, getWidth(), getHeight());
						primaryLayout.draw(canvas);
					}
		        
					if(y2 > -1){
						primaryLayout.getPaint().setColor(selectedPrimaryColor);
						canvas.clipRect(0, 0, getWidth(), y2 - textY);
						primaryLayout.draw(canvas);
					}
				}
		
		// Restores the state saved at the start of onDraw, dropping the primary's translation,
		// squeeze and clip, so the secondary is drawn unsqueezed.
		canvas.restore();
		
				top = getHeight() / 2 - (secondaryHeight / 2);

				textY = getHeight() - secondaryHeight - lineGap * -2; // secondary line's base point
				if(primaryLayout.getLineCount() == 2){
					textY = top - lineGap + primaryHeight/2;
				}

				canvas.translate(offsetX, textY);

				// The secondary follows the primary's color and band rules, using its own textY in
				// the clip.
				if(splitEnabled){
					
					if(centered){
						secondaryLayout.getPaint().setColor(selectedSecondaryColor);
					} else {
						secondaryLayout.getPaint().setColor(normalSecondaryColor);
					}
					 
				} else {
					
					if(highlighted){
						secondaryLayout.getPaint().setColor(selectedSecondaryColor);
					} else {
						secondaryLayout.getPaint().setColor(normalSecondaryColor);
					}
				}

				secondaryLayout.draw(canvas);

				if(splitEnabled){
					
					if(y1 > -1){

						canvas.clipRect(0, getHeight() - y1 - textY, getWidth(), getHeight());
						secondaryLayout.getPaint().setColor(selectedSecondaryColor);
						secondaryLayout.draw(canvas);
					}
		        
					if(y2 > -1){

						canvas.clipRect(0, 0, getWidth(), y2 - textY);
						secondaryLayout.getPaint().setColor(selectedSecondaryColor);
						secondaryLayout.draw(canvas);
					}
				}
				
			}
	}

	public final void setPrimaryText(String text) {
		// surround every slash ("/") with zero-width spaces for word wrapping
		
		
		this.primaryText = text.replaceAll("/", "\u200B/\u200B");
		
	}

	public final void setSecondaryText(String text) {

		this.secondaryText = text;

	}

	/**
	 * Shifts both texts right; the layout widths subtract it once for the primary and twice for
	 * the secondary, but only if it is set before the layouts are built.
	 */
	public final void setOffsetX(float offsetX) {

		this.offsetX = offsetX;

	}

	public final void setPaddingRight(float paddingRight) {

		this.paddingRight = paddingRight;

	}

	public final void setPrimaryPaint(DisplayTextPaint paint) {

		this.primaryPaint = paint;

	}

	public final void setSecondaryPaint(DisplayTextPaint paint) {

		this.secondaryPaint = paint;

	}

	public final void setLineGap(int lineGap) {

		this.lineGap = lineGap;

	}

	public final boolean isHighlighted() {

		return highlighted;

	}

	public final void setHighlighted(boolean highlighted) {

		this.highlighted = highlighted;
	}

	public final void setNormalSecondaryColor(int color) {

		this.normalSecondaryColor = color;

	}
	
	public final void setNormalPrimaryColor(int color) {

		this.normalPrimaryColor = color;

	}

	public final void setSelectedPrimaryColor(int color){
		
		this.selectedPrimaryColor = color;
		
	}
	
	public final void setSelectedSecondaryColor(int color){
		
		this.selectedSecondaryColor = color;
		
	}

	public final void setSplitEnabled(boolean enabled) {
		
		this.splitEnabled = enabled;
		
	}

	/**
	 * Selects the scrolling branch of onDraw and makes offsetTopAndBottom invalidate the view.
	 */
	public final void setScrollEnabled(boolean enabled) {

		this.scrollEnabled = enabled;

	}

	public final void setLeftAligned(boolean enabled) {

		this.leftAligned = enabled;

	}

	public final void setScaleEnabled(boolean enabled) {

		this.scaleEnabled = enabled;

	}

	public final void setDirty(boolean dirty) {

		this.dirty = dirty;

	}


}
