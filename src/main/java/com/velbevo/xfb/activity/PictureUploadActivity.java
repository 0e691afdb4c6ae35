/*
 * Empty class with no fields, methods or declared supertype.
 */
package com.velbevo.xfb.activity;

public class PictureUploadActivity {
}
