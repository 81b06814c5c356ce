/*
 * Checks RestoreUtil.loadState on one object whose annotated fields are spread over a class and
 * its superclass. The bundle holds both the keys that should be read and decoy keys that must be
 * ignored.
 */
package com.pelmevia.android.frame.view.annotations;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RestoreUtilTest {

    static class Base {
        /**
         * The named key applies: the value is read from "article", not from the field name
         * mArticle.
         */
        @Restore("article") String mArticle;
    }

    static class Target extends Base {
        @Restore int count;
        /**
         * The bundle has no "missing" key, so the field keeps its initial value.
         */
        @Restore String missing = "kept";
        /**
         * Not annotated, so its decoy key in the bundle is ignored.
         */
        String plain = "plain";
    }

    @Test
    public void restoredFieldsTakeTheNamedOrTheirOwnKey() {
        Bundle bundle = new Bundle();
        bundle.putString("article", "a");
        bundle.putInt("count", 3);
        bundle.putString("mArticle", "wrong");
        bundle.putString("plain", "wrong");
        Target target = new Target();
        RestoreUtil.loadState(bundle, target);
        assertEquals("a", target.mArticle);
        assertEquals(3, target.count);
        assertEquals("kept", target.missing);
        assertEquals("plain", target.plain);
    }
}
