/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.velbevo.xfb.Bean;

public class MercChantiInfoResponseDTO {
}
