/*
 * Calls the application's endpoints through MockMvc in a fixed order, and each test relies on the
 * browser state left by those before it. There is no session until test 3 signs in, test 5 picks
 * casino 2002, test 6 goes back to 1001, and test 10 ends the session. The helpers send the
 * back-office link and, except for sign-in, the vertical and casino id as request headers.
 * Reordering or dropping a test changes what the later ones see.
 */
package com.galmeMex;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Runs the jobs in order through one browser, against the back-office stand-in on port 8081
 * (stubs/run starts it, with the display and the chromedriver set-up).
 */
@SpringBootTest
@AutoConfigureMockMvc
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationTest {

    /**
     * Must match the port the back office is started on, since the application's browser is sent
     * to this address.
     */
    static final String LINK = "http://localhost:8081/";

    @Autowired
    MockMvc mvc;

    ResultActions call(MockHttpServletRequestBuilder request, String vertical, String casinoId) throws Exception {
        return mvc.perform(request.header("link", LINK).header("vertical", vertical).header("casinoId", casinoId));
    }

    /**
     * Sends only the link and the credentials, without the vertical and casino id headers that
     * call adds.
     */
    ResultActions login(String password) throws Exception {
        return mvc.perform(get("/create/login").header("link", LINK)
                .header("userName", "operator").header("password", password));
    }

    ResultActions goToTables(String casinoId) throws Exception {
        return call(get("/create/gototables"), "Live", casinoId);
    }

    ResultActions getLimits(String vertical, String casinoId) throws Exception {
        return call(post("/create/getlimits"), vertical, casinoId);
    }

    /**
     * doubleCheck goes as a header, and the tables go in the body as a JSON array of
     * tableId/mainText objects.
     */
    ResultActions setLimits(String vertical, String casinoId, boolean doubleCheck, String body) throws Exception {
        return call(post("/create/setlimits").header("doubleCheck", doubleCheck)
                .contentType(MediaType.APPLICATION_JSON).content(body), vertical, casinoId);
    }

    @Test
    @Order(1)
    void versionCheck() throws Exception {
        mvc.perform(get("/connection/check")).andExpect(status().isOk()).andExpect(content().string("4.0.0"));
    }

    @Test
    @Order(2)
    void refusesBeforeSignIn() throws Exception {
        goToTables("1001").andExpect(status().isBadRequest());
        // A wrong password is expected to give 403 rather than 400.
        login("wrong").andExpect(status().isForbidden());
        // the window was closed, so there is still no session
        goToTables("1001").andExpect(status().isBadRequest());
    }

    @Test
    @Order(3)
    void signIn() throws Exception {
        login("secret1").andExpect(status().isOk());
    }

    @Test
    @Order(4)
    void refusesOffTheTableListAndUnknownCasino() throws Exception {
        // Signed in but not yet on the game-table list, reading or setting limits is expected to
        // give 406.
        getLimits("Live", "1001").andExpect(status().isNotAcceptable());
        setLimits("Live", "1001", true, "[{\"tableId\":\"L1\",\"mainText\":\"x\"}]")
                .andExpect(status().isNotAcceptable());
        // An unknown casino id is expected to give 417 instead of switching.
        goToTables("9999").andExpect(status().isExpectationFailed());
    }

    @Test
    @Order(5)
    void goToTablesSwitchesCasino() throws Exception {
        goToTables("2002").andExpect(status().isOk());
        // contains matches the whole list in order, so R9 must be the only RNG table of casino
        // 2002.
        getLimits("RNG", "2002").andExpect(status().isOk()).andExpect(jsonPath("$[*].tableId", contains("R9")));
        // casino 2002 has no Slots tables: nothing to read, and nothing is set
        getLimits("Slots", "2002").andExpect(status().isOk()).andExpect(content().json("[]"));
        // Passing true makes the JSON comparison strict, so the response must map S1 to the text
        // sent and hold nothing else.
        setLimits("Slots", "2002", false, "[{\"tableId\":\"S1\",\"mainText\":\"x\"}]")
                .andExpect(status().isOk()).andExpect(content().json("{\"S1\":\"x\"}", true));
    }

    @Test
    @Order(6)
    void getLimitsReadsTablesInPageOrder() throws Exception {
        goToTables("1001").andExpect(status().isOk());
        // Rows are expected in list-page order, with a non-empty mainText read for the second one.
        getLimits("Live", "1001").andExpect(status().isOk())
                .andExpect(jsonPath("$[*].tableId", contains("L1", "L2")))
                .andExpect(jsonPath("$[*].tableName", contains("Roulette Live", "Blackjack Live")))
                .andExpect(jsonPath("$[1].mainText").isNotEmpty());
    }

    @Test
    @Order(7)
    void refusesAnotherCasinosId() throws Exception {
        // The session has been on casino 1001 since test 6, so naming 2002 is expected to give 409
        // for both reads and writes.
        getLimits("Live", "2002").andExpect(status().isConflict());
        setLimits("Live", "2002", true, "[{\"tableId\":\"L9\",\"mainText\":\"x\"}]").andExpect(status().isConflict());
    }

    @Test
    @Order(8)
    void setLimitsWithDoubleCheck() throws Exception {
        // nanoTime makes the text new on each run, so the read-back below can't pass on a value
        // saved by an earlier run.
        String text = "{\"min\":" + System.nanoTime() + "}";
        // The quotes are escaped so the JSON-like text fits inside the mainText string, and an
        // empty response map is expected.
        setLimits("Live", "1001", true, "[{\"tableId\":\"L2\",\"mainText\":\"" + text.replace("\"", "\\\"") + "\"}]")
                .andExpect(status().isOk()).andExpect(content().json("{}"));
        getLimits("Live", "1001").andExpect(jsonPath("$[1].mainText").value(text));
    }

    @Test
    @Order(9)
    void setLimitsWithoutDoubleCheckSetsPaddedIdsAndReturnsUnknownOnes() throws Exception {
        String text = "max " + System.nanoTime();
        // The spaces around R2 are expected to be ignored, while X5 is expected back with its
        // text.
        setLimits("RNG", "1001", false, "[{\"tableId\":\" R2 \",\"mainText\":\"" + text + "\"},"
                + "{\"tableId\":\"X5\",\"mainText\":\"y\"}]")
                .andExpect(status().isOk()).andExpect(content().json("{\"X5\":\"y\"}", true));
        // The first RNG table keeps its config, and the second, R2, now holds the new text.
        getLimits("RNG", "1001").andExpect(jsonPath("$[*].mainText", contains(
                "{\"min\":1,\"max\":200}", text)));
    }

    @Test
    @Order(10)
    void endSessionClosesTheWindow() throws Exception {
        mvc.perform(get("/connection/endsession")).andExpect(status().isOk());
        // Once the session has ended, the call is refused with 400 again, as in test 2.
        goToTables("1001").andExpect(status().isBadRequest());
    }
}
