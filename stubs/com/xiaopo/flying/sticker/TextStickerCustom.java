package com.xiaopo.flying.sticker;

/** Stand-in for the sticker library's text sticker: this app adds none, it only tells them from image stickers. */
public abstract class TextStickerCustom extends Sticker {
}
