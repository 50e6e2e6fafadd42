/*
 * Builds letter badges: single bitmaps, StateListDrawables that switch between two bitmaps by view
 * state, and ColorStateLists for text. Each badge bitmap comes from LetterBitmapHelper, drawn from
 * the name of the Alphabet constant at the given index with a foreground, background and border
 * color, and wrapped in a BitmapDrawable. The public getters pick among the private builders by a
 * hasFinished flag, and every call makes fresh bitmaps. The index must be a valid Alphabet
 * ordinal, or values()[index] throws.
 */
package com.tellenix.business.topic;

import android.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.tellenix.enumerate.Alphabet;

public class SelectorDrawableFactory {

    /**
     * Opaque ARGB colors, with a top byte of 0xff, used as badge foreground, background and border
     * and as text colors.
     */
    public static final int COLOR_DARK = 0xff202020;
    public static final int COLOR_DARK_GRAY = 0xff202123;
    public static final int COLOR_GRAY_DARK = 0xff297be8;
    public static final int COLOR_MID_GRAY = 0xff767676;
    public static final int COLOR_GRAY = 0xff97c632;
    public static final int COLOR_ORANGE = 0xfff75266;
    public static final int COLOR_WHITE = 0xffffffff;

    public static final int STATE_FOCUSED = R.attr.state_focused;
    public static final int STATE_SELECTED = R.attr.state_selected;
    public static final int STATE_PRESSED = R.attr.state_pressed;
    public static final int STATE_CHECKED = R.attr.state_checked;

    /**
     * A ColorStateList picks the first row whose states all match, so the empty last row is the
     * fallback. Every color array passed with these rows must have five entries in this order.
     */
    private static final int[][] STATE_LISTS = new int[][]{
            new int[]{R.attr.state_selected},
            new int[]{R.attr.state_checked},
            new int[]{R.attr.state_pressed},
            new int[]{R.attr.state_focused},
            new int[]{}
    };

    private Context context;
    private final LetterBitmapHelper bitmapHelper;

    public SelectorDrawableFactory(Context context) {
        this.context = context;
        bitmapHelper = new LetterBitmapHelper(this.context);
    }

    /**
     * Draws through createTextBitmap; createIconDrawable below differs only in calling
     * createIconBitmap.
     */
    private Drawable createTextDrawable(int iconIndex, int foreground, int background, int border) {
        Bitmap normal = bitmapHelper.createTextBitmap(Alphabet.values()[iconIndex].name(), foreground, background, border);
        Drawable result = new BitmapDrawable(context.getResources(), normal);
        return result;
    }

    /**
     * Skips null and already recycled bitmaps, so repeated calls are harmless.
     */
    private void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private ColorStateList getDefaultColors() {
        // COLOR_GRAY_DARK when selected, checked, pressed or focused; COLOR_DARK in any other
        // state.
        return new ColorStateList(STATE_LISTS, new int[]{
                COLOR_GRAY_DARK, COLOR_GRAY_DARK, COLOR_GRAY_DARK, COLOR_GRAY_DARK, COLOR_DARK
        });
    }

    private Drawable createIconDrawable(int iconIndex, int foreground, int background, int border) {
        Bitmap bitmap = bitmapHelper.createIconBitmap(Alphabet.values()[iconIndex].name(), foreground, background, border);
        Drawable result = new BitmapDrawable(context.getResources(), bitmap);
        return result;
    }

    private ColorStateList getAlternateColors() {
        // Same as the default list except that the fallback is COLOR_MID_GRAY.
        return new ColorStateList(STATE_LISTS, new int[]{
                COLOR_GRAY_DARK, COLOR_GRAY_DARK, COLOR_GRAY_DARK, COLOR_GRAY_DARK, COLOR_MID_GRAY
        });
    }

    private Drawable createNormalTextDrawable(int iconIndex) {
        // Each builder below fixes one (foreground, background, border) triple. Normal is a white
        // letter on COLOR_GRAY_DARK, and pressed swaps the first two colors.
        return createTextDrawable(iconIndex, COLOR_WHITE, COLOR_GRAY_DARK, COLOR_GRAY_DARK);
    }

    private Drawable createPressedTextDrawable(int iconIndex) {
        return createTextDrawable(iconIndex, COLOR_GRAY_DARK, COLOR_WHITE, COLOR_GRAY_DARK);
    }

    private Drawable createFocusedTextDrawable(int iconIndex) {
        // The focused and selected text builders use identical colors, so they produce the same
        // badge.
        return createTextDrawable(iconIndex, COLOR_GRAY_DARK, COLOR_DARK_GRAY, COLOR_GRAY_DARK);
    }

    private Drawable createDarkTextDrawable(int iconIndex) {
        return createTextDrawable(iconIndex, COLOR_DARK, COLOR_WHITE, COLOR_DARK);
    }

    private Drawable createSelectedTextDrawable(int iconIndex) {
        return createTextDrawable(iconIndex, COLOR_GRAY_DARK, COLOR_DARK_GRAY, COLOR_GRAY_DARK);
    }

    private Drawable createNormalIconDrawable(int iconIndex) {
        return createIconDrawable(iconIndex, COLOR_GRAY_DARK, COLOR_WHITE, COLOR_GRAY_DARK);
    }

    private Drawable createFocusedIconDrawable(int iconIndex) {
        // The focused and selected icon builders also share colors.
        return createIconDrawable(iconIndex, COLOR_GRAY_DARK, COLOR_DARK_GRAY, COLOR_GRAY_DARK);
    }

    private Drawable createDarkIconDrawable(int iconIndex) {
        return createIconDrawable(iconIndex, COLOR_DARK, COLOR_WHITE, COLOR_DARK);
    }

    private Drawable createSelectedIconDrawable(int iconIndex) {
        return createIconDrawable(iconIndex, COLOR_GRAY_DARK, COLOR_DARK_GRAY, COLOR_GRAY_DARK);
    }

    private Drawable createWhiteIconDrawable(int iconIndex) {
        // White letter on COLOR_GRAY_DARK; every icon selector uses it for the active states.
        return createIconDrawable(iconIndex, COLOR_WHITE, COLOR_GRAY_DARK, COLOR_GRAY_DARK);
    }

    private Drawable createGrayIconDrawable(int iconIndex) {
        return createIconDrawable(iconIndex, COLOR_MID_GRAY, COLOR_GRAY_DARK, COLOR_GRAY_DARK);
    }

    private StateListDrawable createTextSelector(int iconIndex) {
        // The drawable held in normal is used when focused, pressed, checked or selected. The one
        // held in pressed is used in any other state. StateListDrawable takes the first matching
        // entry, and the empty set matches all states, so it must stay last.
        Drawable pressed = createPressedTextDrawable(iconIndex);
        Drawable normal = createNormalTextDrawable(iconIndex);
        // 生成StateListDrawable对象
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{R.attr.state_focused}, normal);
        stateDrawable.addState(new int[]{R.attr.state_pressed}, normal);
        stateDrawable.addState(new int[]{R.attr.state_checked}, normal);
        stateDrawable.addState(new int[]{R.attr.state_selected}, normal);
        stateDrawable.addState(new int[]{}, pressed);
        return stateDrawable;
    }

    private StateListDrawable createFocusTextSelector(int iconIndex) {
        // Same layout as createTextSelector; only the fallback bitmap changes, to the focused
        // colors.
        Drawable pressed = createFocusedTextDrawable(iconIndex);
        Drawable normal = createNormalTextDrawable(iconIndex);
        // 生成StateListDrawable对象
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{R.attr.state_focused}, normal);
        stateDrawable.addState(new int[]{R.attr.state_pressed}, normal);
        stateDrawable.addState(new int[]{R.attr.state_checked}, normal);
        stateDrawable.addState(new int[]{R.attr.state_selected}, normal);
        stateDrawable.addState(new int[]{}, pressed);
        return stateDrawable;
    }

    private StateListDrawable createDarkTextSelector(int iconIndex) {
        // Fallback is a COLOR_DARK letter on white with a COLOR_DARK border.
        Drawable pressed = createDarkTextDrawable(iconIndex);
        Drawable normal = createNormalTextDrawable(iconIndex);
        // 生成StateListDrawable对象
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{R.attr.state_focused}, normal);
        stateDrawable.addState(new int[]{R.attr.state_pressed}, normal);
        stateDrawable.addState(new int[]{R.attr.state_checked}, normal);
        stateDrawable.addState(new int[]{R.attr.state_selected}, normal);
        stateDrawable.addState(new int[]{}, pressed);
        return stateDrawable;
    }


    private StateListDrawable createSelectedTextSelector(int iconIndex) {
        // Its fallback has the same colors as createFocusTextSelector's, so the two look alike.
        Drawable pressed = createSelectedTextDrawable(iconIndex);
        Drawable normal = createNormalTextDrawable(iconIndex);
        // 生成StateListDrawable对象
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{R.attr.state_focused}, normal);
        stateDrawable.addState(new int[]{R.attr.state_pressed}, normal);
        stateDrawable.addState(new int[]{R.attr.state_checked}, normal);
        stateDrawable.addState(new int[]{R.attr.state_selected}, normal);
        stateDrawable.addState(new int[]{}, pressed);
        return stateDrawable;
    }

    private StateListDrawable createIconSelector(int iconIndex) {
        // Icon counterpart of createTextSelector: the white-letter icon in the active states and
        // the normal icon otherwise.
        Drawable pressed = createNormalIconDrawable(iconIndex);
        Drawable normal = createWhiteIconDrawable(iconIndex);
        // 生成StateListDrawable对象
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{R.attr.state_focused}, normal);
        stateDrawable.addState(new int[]{R.attr.state_pressed}, normal);
        stateDrawable.addState(new int[]{R.attr.state_checked}, normal);
        stateDrawable.addState(new int[]{R.attr.state_selected}, normal);
        stateDrawable.addState(new int[]{}, pressed);
        return stateDrawable;
    }

    private StateListDrawable createFocusIconSelector(int iconIndex) {
        // Same layout, with the focused icon as fallback; createSelectedIconSelector below has
        // matching colors.
        Drawable pressed = createFocusedIconDrawable(iconIndex);
        Drawable normal = createWhiteIconDrawable(iconIndex);
        // 生成StateListDrawable对象
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{R.attr.state_focused}, normal);
        stateDrawable.addState(new int[]{R.attr.state_pressed}, normal);
        stateDrawable.addState(new int[]{R.attr.state_checked}, normal);
        stateDrawable.addState(new int[]{R.attr.state_selected}, normal);
        stateDrawable.addState(new int[]{}, pressed);
        return stateDrawable;
    }

    private StateListDrawable createDarkIconSelector(int iconIndex) {
        // Same layout, with the COLOR_DARK-on-white icon as fallback.
        Drawable pressed = createDarkIconDrawable(iconIndex);
        Drawable normal = createWhiteIconDrawable(iconIndex);
        // 生成StateListDrawable对象
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{R.attr.state_focused}, normal);
        stateDrawable.addState(new int[]{R.attr.state_pressed}, normal);
        stateDrawable.addState(new int[]{R.attr.state_checked}, normal);
        stateDrawable.addState(new int[]{R.attr.state_selected}, normal);
        stateDrawable.addState(new int[]{}, pressed);
        return stateDrawable;
    }

    private StateListDrawable createSelectedIconSelector(int iconIndex) {
        Drawable pressed = createSelectedIconDrawable(iconIndex);
        Drawable normal = createWhiteIconDrawable(iconIndex);
        // 生成StateListDrawable对象
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{R.attr.state_focused}, normal);
        stateDrawable.addState(new int[]{R.attr.state_pressed}, normal);
        stateDrawable.addState(new int[]{R.attr.state_checked}, normal);
        stateDrawable.addState(new int[]{R.attr.state_selected}, normal);
        stateDrawable.addState(new int[]{}, pressed);
        return stateDrawable;
    }

    public ColorStateList getTextColors() {
        // COLOR_GRAY in any of the four active states and COLOR_DARK otherwise, independent of
        // finish state.
        return new ColorStateList(STATE_LISTS, new int[]{
                COLOR_GRAY, COLOR_GRAY, COLOR_GRAY, COLOR_GRAY, COLOR_DARK
        });
    }

    public ColorStateList getTextColorsByState(boolean hasFinished) {
        // Only the fallback color differs between the two lists: COLOR_MID_GRAY when finished,
        // COLOR_DARK otherwise.
        return hasFinished ? getAlternateColors() : getDefaultColors();
    }

    public Drawable getTextDrawable(int index) {
        // One fixed bitmap with no state switching: a white letter on COLOR_ORANGE.
        return createTextDrawable(index, COLOR_WHITE, COLOR_ORANGE, COLOR_ORANGE);
    }

    public StateListDrawable getTextSelector(boolean hasFinished, int index) {
        return hasFinished ? createFocusTextSelector(index) : createTextSelector(index);
    }

    public Drawable getIconDrawable(int index) {
        // Draws through createTextDrawable; getIconNormal uses the same colors through
        // createIconDrawable.
        return createTextDrawable(index, COLOR_WHITE, COLOR_GRAY, COLOR_GRAY);
    }

    public StateListDrawable getIconSelector(boolean hasFinished, int index) {
        // Built from the text selectors: createSelectedTextSelector when finished,
        // createDarkTextSelector otherwise.
        return hasFinished ? createSelectedTextSelector(index) : createDarkTextSelector(index);
    }

    public Drawable getIconNormal(int index) {
        return createIconDrawable(index, COLOR_WHITE, COLOR_GRAY, COLOR_GRAY);
    }

    public StateListDrawable getIconFocusSelector(boolean hasFinished, int index) {
        // Built from the icon selectors, with the focused fallback when finished and the normal
        // icon otherwise.
        return hasFinished ? createFocusIconSelector(index) : createIconSelector(index);
    }

    public Drawable getIconAccent(int index) {
        return createIconDrawable(index, COLOR_WHITE, COLOR_ORANGE, COLOR_ORANGE);
    }

    public StateListDrawable getIconDarkSelector(boolean hasFinished, int index) {
        // Finished gives the selected-icon fallback; unfinished gives the COLOR_DARK-on-white
        // icon.
        return hasFinished ? createSelectedIconSelector(index) : createDarkIconSelector(index);
    }
}
