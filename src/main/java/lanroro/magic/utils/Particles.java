/*
 * Touch-driven particle effect: each down or move event spawns a few colored circles at the touch
 * point that drift, slow down, wander and shrink until they vanish. Live particles sit in
 * activeParticles in spawn order, and dead ones move to recycledParticles for reuse, so allocation
 * stops once the pool is warm. onDraw advances every particle one step, draws them all, and calls
 * invalidate while any remain, which keeps the animation running until the list empties.
 * handleTouch is the single input path, reached from onTouchEvent or from a parent layout, and it
 * notifies the TouchListener on each touch-down.
 */
package lanroro.magic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import common.util.AppUtils;

import app.welcome.touch.TouchHandler;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Random;
import java.util.Stack;

public class Particles extends View implements TouchHandler {
    /**
     * Upper bound for a new particle's radius: 24 dp converted to pixels.
     */
    public final float radius;
    public int[] colors;
    public TouchListener touchListener;

    /**
     * Oldest at the head, newest at the tail; handleTouch caps it at 280 entries.
     */
    public LinkedList<Particle> activeParticles;
    public Stack<Particle> recycledParticles;
    public Paint paint;
    public Random random;

    public Particles(final Context context) {
        this(context, null);
    }

    public Particles(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        activeParticles = new LinkedList<>();
        recycledParticles = new Stack<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Seeded from the clock, so each view instance produces a different sequence.
        random = new Random(System.currentTimeMillis());
        radius = AppUtils.dpToPx(context.getResources(), 24);
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(final int[] colors) {
        this.colors = colors;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        for (final ListIterator<Particle> it = activeParticles.listIterator(0); it.hasNext(); ) {
            final Particle particle = it.next();
            // A live particle advances one frame, and one that died on the previous frame is
            // removed and pooled here, so it is drawn once more at its last small size. At 0.96
            // per frame, size 5 falls to 0.5 or below after 57 frames.
            if (particle.alive) {
                // Move the particle
                particle.x += particle.velocityX;
                particle.y += particle.velocityY;

                // Shrink
                particle.size *= 0.96;

                // Kill the particle if it is too small
                particle.alive = particle.size > 0.5;

                // Slow down the particle
                particle.velocityX *= particle.friction;
                particle.velocityY *= particle.friction;

                // Spin the particle
                particle.angle += randomInRange(-0.5F, 0.5F) * particle.spin;

                // Apply Wind
                particle.velocityX += Math.sin(particle.angle) * 0.1;
                // The angle shifts each frame by up to ±0.5 times spin radians, so this push of
                // 0.1 per frame makes the path wander even after friction has slowed the particle.
                particle.velocityY += Math.cos(particle.angle) * 0.1;
            } else {
                // Removing through the iterator keeps the traversal valid while the list shrinks.
                it.remove();
                recycledParticles.push(particle);
            }
        }

        final Paint paint = this.paint;

        // Drawn from tail to head, so the newest particles are painted first and older ones are
        // drawn over them.
        for (final ListIterator<Particle> it = activeParticles.listIterator(activeParticles.size()); it.hasPrevious(); ) {
            final Particle particle = it.previous();

            paint.setColor(particle.color);
            canvas.drawCircle(particle.x, particle.y, particle.size, paint);
        }

        // Another frame is requested only while particles remain; once the list empties,
        // handleTouch restarts the loop.
        if (!activeParticles.isEmpty()) {
            invalidate();
        }
    }

    public float randomInRange(final float min, final float max) {
        // Uniform in [min, max) because nextFloat is in [0, 1); e.g. min 0.9, max 0.99 and
        // nextFloat 0.5 give 0.945.
        return min + (max - min) * random.nextFloat();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // When disabled, as inside ConstraintLayout, touches go to the parent, which feeds them in
        // through handleTouch.
        if (!isEnabled()) {
            return false;
        }

        handleTouch(event);
        return true;
    }

    @Override
    public void handleTouch(final MotionEvent event) {
        // The listener hears every touch-down before the check below filters out other actions.
        if (touchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            touchListener.onTouchDown();
        }

        if (!(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            return;
        }

        // Only an empty list needs an explicit invalidate; otherwise onDraw is already requesting
        // frames.
        final boolean shouldInvalidate = activeParticles.isEmpty();
        // The bound is drawn anew on every pass, so at least one particle is spawned and never
        // more than seven.
        for (int i = 0; i < random.nextInt(7) + 1; ++i) {
            final float x = event.getX();
            final float y = event.getY();

            // At the 280 cap the oldest particle is moved to the pool and popped again just below
            // for reuse.
            if (activeParticles.size() >= 280) {
                recycledParticles.push(activeParticles.remove());
            }

            final Particle particle = recycledParticles.isEmpty() ? new Particle() : recycledParticles.pop();

            particle.alive = true;
            particle.x = x;
            particle.y = y;
            particle.size = randomInRange(5, radius);
            // colors must be set and non-empty before the first spawning touch, since nextInt
            // rejects a zero bound.
            particle.color = colors[random.nextInt(colors.length)];
            particle.angle = randomInRange(0.F,
                    (float) Math.PI * 2f
            );
            particle.spin = randomInRange(0.5F, 2F);
            particle.friction = randomInRange(0.9F, 0.99F);
            // Speed of 2 to 8 pixels per frame, split into components along the angle by sin and
            // cos.
            final float initVelocity = randomInRange(2F, 8F);
            particle.velocityX = (float) (initVelocity * Math.sin(particle.angle));
            particle.velocityY = (float) (initVelocity * Math.cos(particle.angle));

            activeParticles.add(particle);
        }
        if (shouldInvalidate) {
            invalidate();
        }
    }

    public void setTouchListener(final TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * MagicFragment implements this to learn of touch-downs.
     */
    public interface TouchListener {
        void onTouchDown();
    }

    /**
     * Mutable per-particle state that is reused through the pool; handleTouch resets every field
     * before reuse.
     */
    public class Particle {
        public float x;
        public float y;
        public int color;
        public float friction;
        public float velocityX;
        public float velocityY;
        public float size;
        public float spin;
        public float angle;
        public boolean alive;
    }
}
