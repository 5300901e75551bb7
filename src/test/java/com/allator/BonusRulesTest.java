package com.allator;

import static org.junit.Assert.assertEquals;

import com.allator.repo.remote.ParamsBuilder;

import org.junit.Test;

import java.util.Map;

/** The request fields the bonus calls rest on. */
public class BonusRulesTest {

    @Test
    public void paramsLeaveOutTheSingleMallIdAndMissingValues() {
        // As RepoBonus.requestBonus and loadBonuses build them for a guest in the single mall.
        Map<String, String> map = new ParamsBuilder("key")
                .names("id", "mall_id", "auth_key", "user_id").vals(5, -1, null, 0)
                .names("cat_id", "place_id").vals(2)
                .get();
        assertEquals(Map.of("api_key", "key", "id", "5", "user_id", "0", "cat_id", "2"), map);
        assertEquals("7", new ParamsBuilder("key").names("mall_id").vals(7).get().get("mall_id"));
    }
}
