/*
 * Holds the attribute-id arrays that custom views pass to obtainStyledAttributes when reading
 * their XML attributes. The returned TypedArray is indexed by position in the array passed, so
 * entry i is read back with index i. Inserting, removing or reordering an entry therefore shifts
 * every later index for each view that reads that array. Each R.attr constant comes from an attr
 * declared in the app's resources, so an id added here must also be declared there or the build
 * fails. The arrays hold 15, 5, 31, 35 and 5 ids in declaration order.
 */
package com.pellefen.tunerviewlite;

/** Attribute arrays for obtainStyledAttributes, index i = attribute groupNNN_attr{i} of res/values/attrs.xml. */
public final class AttributeIds {

    /**
     * Private so the class is never instantiated; its only other members are the static arrays,
     * which callers read directly.
     */
    private AttributeIds() {
    }

    /** CircleGauge */
    public static final int[] attrIdsGroup029 = {
        R.attr.group029_attr00, R.attr.group029_attr01, R.attr.group029_attr02,
        R.attr.group029_attr03, R.attr.group029_attr04, R.attr.group029_attr05,
        R.attr.group029_attr06, R.attr.group029_attr07, R.attr.group029_attr08,
        R.attr.group029_attr09, R.attr.group029_attr10, R.attr.group029_attr11,
        R.attr.group029_attr12, R.attr.group029_attr13, R.attr.group029_attr14
    };

    /** Graph1, Graph2 */
    public static final int[] attrIdsGroup058 = {
        R.attr.group058_attr00, R.attr.group058_attr01, R.attr.group058_attr02,
        R.attr.group058_attr03, R.attr.group058_attr04
    };

    /** Aventador */
    public static final int[] attrIdsGroup141 = {
        R.attr.group141_attr00, R.attr.group141_attr01, R.attr.group141_attr02,
        R.attr.group141_attr03, R.attr.group141_attr04, R.attr.group141_attr05,
        R.attr.group141_attr06, R.attr.group141_attr07, R.attr.group141_attr08,
        R.attr.group141_attr09, R.attr.group141_attr10, R.attr.group141_attr11,
        R.attr.group141_attr12, R.attr.group141_attr13, R.attr.group141_attr14,
        R.attr.group141_attr15, R.attr.group141_attr16, R.attr.group141_attr17,
        R.attr.group141_attr18, R.attr.group141_attr19, R.attr.group141_attr20,
        R.attr.group141_attr21, R.attr.group141_attr22, R.attr.group141_attr23,
        R.attr.group141_attr24, R.attr.group141_attr25, R.attr.group141_attr26,
        R.attr.group141_attr27, R.attr.group141_attr28, R.attr.group141_attr29,
        R.attr.group141_attr30
    };

    /** AnalogDetailed, New_Gauge, QuarterGauge, RD2Gauge, TenGenCircle */
    public static final int[] attrIdsGroup144 = {
        R.attr.group144_attr00, R.attr.group144_attr01, R.attr.group144_attr02,
        R.attr.group144_attr03, R.attr.group144_attr04, R.attr.group144_attr05,
        R.attr.group144_attr06, R.attr.group144_attr07, R.attr.group144_attr08,
        R.attr.group144_attr09, R.attr.group144_attr10, R.attr.group144_attr11,
        R.attr.group144_attr12, R.attr.group144_attr13, R.attr.group144_attr14,
        R.attr.group144_attr15, R.attr.group144_attr16, R.attr.group144_attr17,
        R.attr.group144_attr18, R.attr.group144_attr19, R.attr.group144_attr20,
        R.attr.group144_attr21, R.attr.group144_attr22, R.attr.group144_attr23,
        R.attr.group144_attr24, R.attr.group144_attr25, R.attr.group144_attr26,
        R.attr.group144_attr27, R.attr.group144_attr28, R.attr.group144_attr29,
        R.attr.group144_attr30, R.attr.group144_attr31, R.attr.group144_attr32,
        R.attr.group144_attr33, R.attr.group144_attr34
    };

    /** BTTFText */
    public static final int[] attrIdsGroup145 = {
        R.attr.group145_attr00, R.attr.group145_attr01, R.attr.group145_attr02,
        R.attr.group145_attr03, R.attr.group145_attr04
    };
}
