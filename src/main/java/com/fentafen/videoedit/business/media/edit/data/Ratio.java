/*
 * Aspect-ratio constants, each the first number over the second: 3:4 is 0.75, and 16:9 is about
 * 1.7777778.
 */
package com.fentafen.videoedit.business.media.edit.data;

public interface  Ratio {

    // 1:1
    float RATIO_1_1 = 1F;
    // 3:4
    float RATIO_3_4 = 0.75F;
    // 4:3
    float RATIO_4_3 = 1.3333334F;
    // 4:5;
    float RATIO_4_5 = 0.8F;
    // 9:16
    float RATIO_9_16 = 0.5625F;
    // 16:9
    float RATIO_16_9 = 1.7777778F;

}
