/*
 * Puts slot 0 of each of the same 35 gauge arrays back to the string "0" and sets the Q, R and S
 * offsets to 0.0, leaving slots 1 and 2 as they were.
 */
package com.pellefen.tunerviewlite;

class ParamArrayResetter {
    void resetParams(){
        // Slot 0 holds a String, so the zero is written as text. A null or empty array throws here
        // and stops the resets that follow it.
        GaugeSettings.gaugeC[0] = "0";
        GaugeSettings.gaugeD[0] = "0";
        GaugeSettings.gaugeE[0] = "0";
        GaugeSettings.gaugeF[0] = "0";
        GaugeSettings.gaugeG[0] = "0";
        GaugeSettings.gaugeH[0] = "0";
        GaugeSettings.gaugeI[0] = "0";
        GaugeSettings.gaugeJ[0] = "0";
        GaugeSettings.gaugeK[0] = "0";
        GaugeSettings.gaugeL[0] = "0";
        GaugeSettings.gaugeM[0] = "0";
        GaugeSettings.gaugeN[0] = "0";
        GaugeSettings.gaugeO[0] = "0";
        GaugeSettings.gaugeP[0] = "0";
        GaugeSettings.gaugeQ[0] = "0";
        GaugeSettings.gaugeR[0] = "0";
        GaugeSettings.gaugeS[0] = "0";
        GaugeSettings.gaugeT[0] = "0";
        GaugeSettings.gaugeU[0] = "0";
        GaugeSettings.gaugeV[0] = "0";
        GaugeSettings.gaugeW[0] = "0";
        GaugeSettings.gaugeX[0] = "0";
        GaugeSettings.gaugeY[0] = "0";
        GaugeSettings.gaugeZ[0] = "0";
        GaugeSettings.gaugeA[0] = "0";
        GaugeSettings.gaugeB[0] = "0";
        GaugeSettings.gaugeCc[0] = "0";
        GaugeSettings.gaugeDd[0] = "0";
        GaugeSettings.gaugeEe[0] = "0";
        GaugeSettings.gaugeFf[0] = "0";
        GaugeSettings.gaugeGg[0] = "0";
        GaugeSettings.gaugeHh[0] = "0";
        GaugeSettings.gaugeIi[0] = "0";
        GaugeSettings.gaugeJj[0] = "0";
        GaugeSettings.gaugeLl[0] = "0";
        GaugeSettings.offsetQ = 0.0;
        GaugeSettings.offsetR = 0.0;
        GaugeSettings.offsetS = 0.0;
    }
}
