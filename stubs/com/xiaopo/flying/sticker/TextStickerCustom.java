package com.xiaopo.flying.sticker;

/** Stand-in for the sticker library's text sticker: the app adds none, it only tells them apart. */
public abstract class TextStickerCustom extends Sticker {
}
