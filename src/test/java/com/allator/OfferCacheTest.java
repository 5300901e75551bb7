/*
 * Checks, under Robolectric, that LocalRepo writes offers, offer details and categories to the
 * local store and reads them back with their lists intact. Before each test, the DaoUtils helper
 * is opened anew. Each test then drives LocalRepo's suspending calls one by one through run, which
 * hands every lambda the coroutine's Continuation as its last argument. Categories are compared by
 * their ids in list order, and gallery entries by position.
 */
package com.allator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.allator.data.beans.ImgUrl;
import com.allator.data.beans.Offer;
import com.allator.data.beans.OfferCategory;
import com.allator.data.beans.OfferDetails;
import com.allator.repo.LocalRepo;
import com.allator.repo.local.DaoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** LocalRepo's packing and unpacking of offers, their details, galleries and categories. */
@RunWith(RobolectricTestRunner.class)
public class OfferCacheTest {
    private final LocalRepo repo = new LocalRepo();

    @Before
    public void openStore() {
        // Releasing comes before init, so that every test opens the store with the current test's
        // application context.
        DaoUtils.releaseDataBaseHelper();
        DaoUtils.initDataBaseHelper(ApplicationProvider.getApplicationContext());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T run(Function2<CoroutineScope, Continuation, Object> block) throws InterruptedException {
        // runBlocking holds the test thread until the suspending call ends. The raw casts let a
        // Java lambda with a raw Continuation pass as the Kotlin block, and the result is cast to
        // whatever T the call site assigns it to.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
    }

    private static List<Integer> ids(List<OfferCategory> cats) {
        // The ids keep list order, so the assertions check order as well as content.
        return cats.stream().map(OfferCategory::getId).collect(Collectors.toList());
    }

    @Test
    public void storedOffersKeepTheirCategoriesInListAndSingleReads() throws Exception {
        Offer offer = new Offer();
        offer.setId(7);
        offer.setOfferTypeId(1);
        offer.setCategories(Arrays.asList(new OfferCategory(1), new OfferCategory(4)));
        run((s, c) -> repo.writeDataList(Collections.singletonList(offer), Offer.class, c));

        // Reads by the offerTypeId column with value 1, so offer 7 is expected as the first match.
        List<Offer> read = run((s, c) -> repo.loadData("offerTypeId", 1, Offer.class, c));
        assertEquals(Arrays.asList(1, 4), ids(read.get(0).getCategories()));
        // The read by id must restore the same categories as the column read: ids 1 and then 4.
        Offer one = run((s, c) -> repo.loadData(7, Offer.class, c));
        assertEquals(Arrays.asList(1, 4), ids(one.getCategories()));
    }

    @Test
    public void storedOfferDetailsKeepGalleryPairsInOrderAndOnlyKnownCategories() throws Exception {
        OfferCategory food = new OfferCategory(1);
        food.setTitle("Еда");
        // Category 1 is stored before the details, so reading the details can fill in its title.
        // Category 9 is never stored.
        run((s, c) -> repo.writeDataList(Collections.singletonList(food), OfferCategory.class, c));
        OfferDetails withGallery = new OfferDetails();
        withGallery.setId(101);
        withGallery.setGallery(Arrays.asList(new ImgUrl("u1", "i1"), new ImgUrl("u2", "i2")));
        withGallery.setCats(Arrays.asList(new OfferCategory(1), new OfferCategory(9)));
        OfferDetails noGallery = new OfferDetails();
        noGallery.setId(102);
        noGallery.setCats(Collections.singletonList(new OfferCategory(1)));
        // Each details object is written by its own call. The loop variable is effectively final,
        // so each lambda captures it.
        for (OfferDetails d : Arrays.asList(withGallery, noGallery)) run((s, c) -> repo.writeData(d, OfferDetails.class, c));

        OfferDetails read = run((s, c) -> repo.loadData(101, OfferDetails.class, c));
        // Gallery pairs come back in their written order, so index 1 holds u2 with i2.
        assertEquals(2, read.getGallery().size());
        assertEquals("u2", read.getGallery().get(1).getUrl());
        assertEquals("i2", read.getGallery().get(1).getImage());
        assertEquals("Еда", read.getCats().get(0).getTitle());
        assertEquals(1, read.getCats().size());   // category 9 is not stored, so it is skipped

        OfferDetails plain = run((s, c) -> repo.loadData(102, OfferDetails.class, c));
        // The details written without a gallery must read back as an empty list. A null gallery
        // would make isEmpty throw here.
        assertTrue(plain.getGallery().isEmpty());
        assertEquals(Collections.singletonList(1), ids(plain.getCats()));
    }
}
