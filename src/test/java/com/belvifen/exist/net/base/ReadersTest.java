/*
 * Feeds JSON strings to the response readers as UTF-8 streams and checks the parsed responses.
 * List endpoints send bare arrays: arrays of objects, one array of strings and one array of string
 * pairs. Each array must land in its response's list, and nested TecDoc groups must be searchable
 * by parent id. A second test covers error objects, an empty body and an HTML body.
 */
package com.belvifen.exist.net.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.catalogs.CatalogsReader;
import com.belvifen.exist.net.catalogs.CatalogsResponse;
import com.belvifen.exist.net.cities.CitiesReader;
import com.belvifen.exist.net.cities.CitiesResponse;
import com.belvifen.exist.net.countries.CountriesReader;
import com.belvifen.exist.net.countries.CountriesResponse;
import com.belvifen.exist.net.engines.EnginesReader;
import com.belvifen.exist.net.engines.EnginesResponse;
import com.belvifen.exist.net.model_types.ModelTypesReader;
import com.belvifen.exist.net.model_types.ModelTypesResponse;
import com.belvifen.exist.net.models.ModelsReader;
import com.belvifen.exist.net.models.ModelsResponse;
import com.belvifen.exist.net.part_group.PartGroupReader;
import com.belvifen.exist.net.part_group.PartGroupResponse;
import com.belvifen.exist.net.producers.ProducersReader;
import com.belvifen.exist.net.producers.ProducersResponse;
import com.belvifen.exist.net.reg_office.RegOfficeReader;
import com.belvifen.exist.net.reg_office.RegOfficeResponse;
import com.belvifen.exist.net.regions.RegionsReader;
import com.belvifen.exist.net.regions.RegionsResponse;
import com.belvifen.exist.net.spare_parts.SparePartsReader;
import com.belvifen.exist.net.spare_parts.SparePartsResponse;
import com.belvifen.exist.net.tec_doc_groups.TecDocGroupsReader;
import com.belvifen.exist.net.tec_doc_groups.TecDocGroupsResponse;
import com.belvifen.exist.net.tec_doc_parts.TecDocPartsReader;
import com.belvifen.exist.net.tec_doc_parts.TecDocPartsResponse;
import com.evtato.android.commons.net.AbstractResponse;
import com.evtato.android.commons.net.ResponseErrorException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadersTest {

    /**
     * Wraps the string in a UTF-8 byte stream, so readers see the bytes of a network body.
     */
    private static <T extends AbstractResponse> T read(BaseReader<T> reader, Class<T> type, String json) throws Exception {
        return reader.read(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), type);
    }

    @Test
    public void listReadersReadBareArrays() throws Exception {
        // One object per array is enough to check that the reader maps the array into its list.
        assertEquals("Audi", read(new ProducersReader(), ProducersResponse.class, "[{\"Name\":\"Audi\",\"ProducerId\":\"5\"}]").getProducers().get(0).getName());
        assertEquals(3, read(new EnginesReader(), EnginesResponse.class, "[{\"EngineId\":3}]").getEngines().get(0).getEngineId());
        assertEquals(7, read(new ModelTypesReader(), ModelTypesResponse.class, "[{\"ModelTypeId\":7}]").getModelTypes().get(0).getModelTypeId());
        assertEquals(9, read(new ModelsReader(), ModelsResponse.class, "[{\"ModelId\":9,\"Name\":\"A4\"}]").getModels().get(0).getModelId());
        assertEquals("OC 90", read(new SparePartsReader(), SparePartsResponse.class, "[{\"PartNumber\":\"OC 90\"}]").getParts().get(0).getPartNumber());
        assertEquals("W 712", read(new TecDocPartsReader(), TecDocPartsResponse.class, "[{\"PartNumber\":\"W 712\"}]").getParts().get(0).getPartNumber());
        assertEquals(12L, read(new CatalogsReader(), CatalogsResponse.class, "[{\"Id\":12,\"Name\":\"Mann\"}]").getVendors().get(0).getId());
        // An array of bare strings becomes the city list itself, so index 1 is "Tver".
        assertEquals("Tver", read(new CitiesReader(), CitiesResponse.class, "[\"Moscow\",\"Tver\"]").getCities().get(1));
        assertEquals(1, read(new CountriesReader(), CountriesResponse.class, "[{\"Id\":1,\"Name\":\"Russia\"}]").getCountries().get(0).getId());
        assertEquals(77, read(new RegionsReader(), RegionsResponse.class, "[{\"Id\":77}]").getRegions().get(0).getId());
        assertEquals("Lenina 1", read(new RegOfficeReader(), RegOfficeResponse.class, "[{\"Id\":4,\"Address\":\"Lenina 1\"}]").getOffices().get(0).getAddress());
        // Each inner pair becomes a row of a two-dimensional array: [1][1] is the second pair's
        // name.
        assertEquals("Analogs", read(new PartGroupReader(), PartGroupResponse.class, "[[\"1\",\"Original\"],[\"2\",\"Analogs\"]]").getGroups()[1][1]);

        TecDocGroupsResponse groups = read(new TecDocGroupsReader(), TecDocGroupsResponse.class,
                "[{\"GroupId\":\"1\",\"Name\":\"Engine\",\"Nodes\":[{\"GroupId\":\"2\",\"Name\":\"Filters\",\"Nodes\":[{\"GroupId\":\"3\",\"Name\":\"Oil filter\"}]}]}]");
        // A null id returns the top level, here the single "Engine" node.
        assertEquals("Engine", groups.getNodesByGroupId(groups.getItems(), null).get(0).getName());
        // Id "2" is found two levels down, and its children are returned: the one "Oil filter"
        // node.
        assertEquals("Oil filter", groups.getNodesByGroupId(groups.getItems(), "2").get(0).getName());
        // An id found nowhere in the tree gives null, not an empty list.
        assertNull(groups.getNodesByGroupId(groups.getItems(), "9"));
    }

    @Test
    public void errorAnswersAndBadBodies() throws Exception {
        // An object with only Message is read as a failed response carrying that message.
        CarsResponse error = read(new BaseReader<CarsResponse>(), CarsResponse.class, "{\"Message\":\"Session expired\"}");
        assertFalse(error.isSuccess());
        assertEquals("Session expired", error.getErrorMessage());
        // an error of a list endpoint comes as an object and is read as it is
        assertFalse(read(new ProducersReader(), ProducersResponse.class, "{\"Message\":\"No car type\"}").isSuccess());
        // an empty body (an answer with no content) gives null
        assertNull(read(new BaseReader<CarsResponse>(), CarsResponse.class, ""));
        // A body that is not JSON must raise ResponseErrorException; returning a value fails the
        // test.
        try {
            read(new BaseReader<CarsResponse>(), CarsResponse.class, "<html>Bad gateway</html>");
            fail("an HTML body was read");
        } catch (ResponseErrorException expected) {
        }
    }
}
