/*
 * Sets slots 1 and 2 of each of 35 GaugeSettings gauge arrays to null and leaves slot 0 alone.
 * ParamArrayResetter writes slot 0 of the same 35 arrays, so the two touch separate slots and can
 * run in either order.
 */
package com.pellefen.tunerviewlite;

public class ParamArrayClearer {
    /**
     * Every listed array must already exist with at least three elements. Otherwise the assignment
     * throws NullPointerException or ArrayIndexOutOfBoundsException partway, which leaves earlier
     * arrays cleared and later ones untouched.
     */
    void clearParamArrays(){
        GaugeSettings.gaugeC[1] = null;
        GaugeSettings.gaugeC[2] = null;
        GaugeSettings.gaugeD[1] = null;
        GaugeSettings.gaugeD[2] = null;
        GaugeSettings.gaugeE[1] = null;
        GaugeSettings.gaugeE[2] = null;
        GaugeSettings.gaugeF[1] = null;
        GaugeSettings.gaugeF[2] = null;
        GaugeSettings.gaugeG[1] = null;
        GaugeSettings.gaugeG[2] = null;
        GaugeSettings.gaugeH[1] = null;
        GaugeSettings.gaugeH[2] = null;
        GaugeSettings.gaugeI[1] = null;
        GaugeSettings.gaugeI[2] = null;
        GaugeSettings.gaugeJ[1] = null;
        GaugeSettings.gaugeJ[2] = null;
        GaugeSettings.gaugeK[1] = null;
        GaugeSettings.gaugeK[2] = null;
        GaugeSettings.gaugeL[1] = null;
        GaugeSettings.gaugeL[2] = null;
        GaugeSettings.gaugeM[1] = null;
        GaugeSettings.gaugeM[2] = null;
        GaugeSettings.gaugeN[1] = null;
        GaugeSettings.gaugeN[2] = null;
        GaugeSettings.gaugeO[1] = null;
        GaugeSettings.gaugeO[2] = null;
        GaugeSettings.gaugeP[1] = null;
        GaugeSettings.gaugeP[2] = null;
        GaugeSettings.gaugeQ[1] = null;
        GaugeSettings.gaugeQ[2] = null;
        GaugeSettings.gaugeR[1] = null;
        GaugeSettings.gaugeR[2] = null;
        GaugeSettings.gaugeS[1] = null;
        GaugeSettings.gaugeS[2] = null;
        GaugeSettings.gaugeT[1] = null;
        GaugeSettings.gaugeT[2] = null;
        GaugeSettings.gaugeU[1] = null;
        GaugeSettings.gaugeU[2] = null;
        GaugeSettings.gaugeV[1] = null;
        GaugeSettings.gaugeV[2] = null;
        GaugeSettings.gaugeW[1] = null;
        GaugeSettings.gaugeW[2] = null;
        GaugeSettings.gaugeX[1] = null;
        GaugeSettings.gaugeX[2] = null;
        GaugeSettings.gaugeY[1] = null;
        GaugeSettings.gaugeY[2] = null;
        GaugeSettings.gaugeZ[1] = null;
        GaugeSettings.gaugeZ[2] = null;
        // A and B come after Z here, matching the order in resetParams. Adding a gauge array means
        // adding its two lines here and its slot-0 line there.
        GaugeSettings.gaugeA[1] = null;
        GaugeSettings.gaugeA[2] = null;
        GaugeSettings.gaugeB[1] = null;
        GaugeSettings.gaugeB[2] = null;
        GaugeSettings.gaugeCc[1] = null;
        GaugeSettings.gaugeCc[2] = null;
        GaugeSettings.gaugeDd[1] = null;
        GaugeSettings.gaugeDd[2] = null;
        GaugeSettings.gaugeEe[1] = null;
        GaugeSettings.gaugeEe[2] = null;
        GaugeSettings.gaugeFf[1] = null;
        GaugeSettings.gaugeFf[2] = null;
        GaugeSettings.gaugeGg[1] = null;
        GaugeSettings.gaugeGg[2] = null;
        GaugeSettings.gaugeHh[1] = null;
        GaugeSettings.gaugeHh[2] = null;
        GaugeSettings.gaugeIi[1] = null;
        GaugeSettings.gaugeIi[2] = null;
        GaugeSettings.gaugeJj[1] = null;
        GaugeSettings.gaugeJj[2] = null;
        GaugeSettings.gaugeLl[1] = null;
        GaugeSettings.gaugeLl[2] = null;
    }
}
