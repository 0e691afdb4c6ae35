/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.velbevo.xfb.Bean;

public class PCDTO {
}
