/*
 * Drives one shared Chrome browser through a back-office web site and reports each outcome as an
 * HTTP status and body. The expected order of calls is login, then goToTables, then setLimits or
 * getLimits as often as needed, and endSession to close the browser. Every method after login
 * reads the WebDriver kept in currentDriver, and null there means no browser is open. setLimits
 * and getLimits find their tables through prepareTablesList and map a list index to a table row.
 * Both move between the list page and each table's config page by navigating back, and reload the
 * list page after every 100 back steps.
 */
package com.galmeMex.beans;

import io.github.bonigarcia.wdm.WebDriverManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.NoSuchWindowException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class Selenium {

    /**
     * The one browser used by every method. Login fills it, endSession clears it, and any method
     * reading it while it is null raises a NullPointerException that its own catch turns into a
     * 400 or 410.
     */
    WebDriver currentDriver;
    /**
     * Counts repeated "no such element" failures on the same table row in setLimits. Only
     * goToTables resets it, so it carries over between setLimits calls.
     */
    int loopCounter = 0;
    /**
     * Row number of the last row whose link could not be found in setLimits. Nothing resets it.
     */
    int elementXPathIndex = 0;

    /**
     * Logs in at link + "backoffice/login/" and answers 200, 403 for rejected credentials, or 410
     * when the browser is gone. link must end with "/" for the URLs built here to be well formed.
     */
    public ResponseEntity<?> login(String link, String name, String password){
        try {
            // driverSetup returns the open driver when there is one and starts a new Chrome only
            // when currentDriver is null.
            WebDriver webDriver = driverSetup(currentDriver);
            currentDriver = webDriver;
            // driverSetup returns null when setting up the driver or starting Chrome throws.
            if (webDriver == null){
                return new ResponseEntity("Window is closed", HttpStatus.GONE);
            }

            webDriver.get(link + "backoffice/login/");
            webDriver.findElement(By.xpath("//*[@id=\"mui-1\"]")).sendKeys(name);
            webDriver.findElement(By.xpath("//*[@id=\"mui-2\"]")).sendKeys(password);
            // A fixed 3-second pause before pressing the login button, then another before reading
            // the URL. These give the page time to react.
            try {
                TimeUnit.SECONDS.sleep(3);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
            // Only a closed window is handled at this click. Other browser errors from this click
            // go to the outer catch.
            try {
                webDriver.findElement(By.xpath("//*[@id=\"root\"]/div/div/form/div[4]/button[2]")).click();
            }catch (NoSuchWindowException e){
                webDriver.quit();
                currentDriver = null;
                return new ResponseEntity("Window is closed1", HttpStatus.GONE);
            }
            try {
                TimeUnit.SECONDS.sleep(3);
            }catch (InterruptedException e){
                e.printStackTrace();
            }

            // still on the login page means the credentials were rejected
            if (webDriver.getCurrentUrl().equals(link + "backoffice/login/")){
                webDriver.quit();
                currentDriver = null;
                return new ResponseEntity("Invalid user or password. Try again.", HttpStatus.FORBIDDEN);
            }

        } catch (WebDriverException e){
            // A missing login field or button is answered with 200, the same as a successful
            // login.
            if (e.getMessage().contains("no such element")){
                return new ResponseEntity(HttpStatus.OK);
            }else if (e.getMessage().contains("chrome not reachable")){
                // endSession sets currentDriver to null, so the retried login starts a fresh
                // Chrome through driverSetup.
                endSession();
                return login(link, name, password);
            }else {
                endSession();
                System.out.println(e.getMessage());
                return new ResponseEntity("Window is closed2", HttpStatus.GONE);
            }
        }
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * Switches the back office to casino casinoId through the header search, then opens the game
     * table list that setLimits and getLimits require as their current URL. vertical is not used
     * here.
     */
    public ResponseEntity<?> goToTables(String link, String vertical, String casinoId){
        // Each new table list starts with no repeated-failure count for setLimits.
        loopCounter = 0;
        try {
            // If no login has happened, currentDriver is null. The next line then throws, and the
            // catch below returns 400.
            WebDriver webDriver = currentDriver;
            // Leaves any iframe a previous call left the driver in, because the casino switcher is
            // in the top-level page.
            webDriver.switchTo().defaultContent();
            webDriver.findElement(By.xpath("//*[@id=\"root\"]/div/div/header/div[2]/div[1]")).click();
            try {
                TimeUnit.SECONDS.sleep(1);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
            // Typing casinoId filters the switcher, and the click below picks the first result.
            webDriver.findElement(By.xpath("/html/body/div[1]/div/div/header/div[2]" +
                    "/div[2]/div/div/div[1]/div/div/input")).sendKeys(casinoId);
            try {
                webDriver.findElement(By.xpath("/html/body/div[1]/div/div/header/div[2]/div[2]/div/div/div[2]" +
                        "/div[1]/div/div[1]/div[2]/div/div/div[1]")).click();
            }catch (NoSuchElementException e){
                // 417 means no search result matched casinoId.
                return new ResponseEntity(HttpStatus.EXPECTATION_FAILED);
            }
            // setLimits and getLimits compare the current URL with exactly this address, so it
            // must stay identical in all three methods.
            webDriver.get(link + "backoffice#/ext/admin/system/casinotable/listGameTable.jsp");
            try {
                TimeUnit.SECONDS.sleep(5);
            }catch (InterruptedException e){
                e.printStackTrace();
            }

        } catch (Exception e){
            return new ResponseEntity(HttpStatus.BAD_REQUEST);
        }

        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * Writes the config text from tablesToSet into each listed table and returns controlMap with
     * every id that was written and confirmed removed. The ids left in it are the tables that were
     * not found or not confirmed. Answers 406 when not on the table list, 409 when another casino
     * is selected, and 410 when the browser is gone.
     */
    public ResponseEntity<?> setLimits(String vertical, HashMap<String, String> tablesToSet,
                               HashMap<String, String> controlMap, String casinoId, String link, boolean isDoubleCheck){

        try {
            WebDriver webDriver = currentDriver;

            String currentUrl = webDriver.getCurrentUrl();
            // goToTables must have run first. Any other page, even the list with a different link
            // prefix, gives 406.
            if (!currentUrl.equals(link + "backoffice#/ext/admin/system/casinotable/listGameTable.jsp")){
                return new ResponseEntity(HttpStatus.NOT_ACCEPTABLE);
            }

            webDriver.switchTo().defaultContent();
            String currentCasinoId = webDriver.findElement(By.
                    xpath("/html/body/div[1]/div/div/header/div[2]/div[1]/div[1]/div[1]" +
                            "/div[1]/div/div/div[1]/input")).getAttribute("value");


            // This is a case-insensitive substring test, so casinoId "ab1" passes when the header
            // input holds "Casino AB12". Any selected casino whose value contains casinoId is
            // accepted.
            if (!currentCasinoId.toLowerCase().contains(casinoId.toLowerCase())){
                return new ResponseEntity(HttpStatus.CONFLICT);
            }

            // List position i is table row tr[i + 3], because prepareTablesList keeps the rows in
            // page order.
            ArrayList<String> allTables = prepareTablesList(webDriver, vertical);
            System.out.println(allTables.size());
            // Last table's row; an empty list has none, and no table is set.
            if (!allTables.isEmpty()) {
                System.out.println(allTables.indexOf(allTables.get(allTables.size()-1))+3);
            }

            String readyXpath = "";
            // Both branches of each test give the same path, so only vertical picks the table:
            // Live is p[1], RNG is p[2] and Slots is p[3].
            switch (vertical){
                case "Live":
                    readyXpath = webDriver.getCurrentUrl().contains("livecasino")?
                            "/html/body/p[1]/table" : "/html/body/p[1]/table";
                    break;
                case "RNG":
                    readyXpath = webDriver.getCurrentUrl().contains("livecasino")?
                            "/html/body/p[2]/table" : "/html/body/p[2]/table";
                    break;
                case "Slots":
                    readyXpath = webDriver.getCurrentUrl().contains("livecasino")?
                            "/html/body/p[3]/table" : "/html/body/p[3]/table";
                    break;
            }


            //--------------------SET

            try {
                // keySet is a live view of tablesToSet. The removeIf below therefore deletes from
                // the caller's tablesToSet every id that is not in controlMap. A recursive retry
                // then skips tables already confirmed, because they have left controlMap.
                Set<String> tableIds = tablesToSet.keySet();
                tableIds.removeIf(id -> !controlMap.containsKey(id));
                // Number of back navigations allowed before the list page is reloaded by URL.
                // After 100 backs the list is fetched again and the count restarts.
                int counter = 100;
                int num = 0;
                for (String tableId : tableIds) {
                    webDriver.switchTo().defaultContent();
                    // Each table starts from the top page and enters the main iframe, where both
                    // the list and the config form load.
                    webDriver.switchTo().frame(webDriver.findElement(By.xpath("/html/body/div[1]/div/div/main/iframe"))); //IFRAME

                    // Lookup and row use the trimmed id; the maps keep the key as it was sent.
                    if (allTables.contains(tableId.trim())) {
                        num++;
                        System.out.println(num + ". " + tableId + " " + allTables.indexOf(tableId.trim()));
                        // The row is found from the id's first position in the list, plus 3. For
                        // example, an id at index 5 opens the link in tr[8].
                        webDriver.findElement(By.xpath(readyXpath + "/tbody/tr[" + (allTables.indexOf(tableId.trim()) + 3)
                                + "]/th[2]/a")).click();
                        webDriver.findElement(By.xpath("//*[@id=\"configData\"]")).clear();
                        webDriver.findElement(By.xpath("//*[@id=\"configData\"]")).sendKeys(tablesToSet.get(tableId));
                        // The save button is in row 22 of the form for Live and row 21 for RNG and
                        // Slots. An unknown vertical clicks nothing.
                        switch (vertical) {
                            case "Live":
                                try {
                                    TimeUnit.SECONDS.sleep(3);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                webDriver.findElement(By.xpath("/html/body/p/table/tbody/tr[22]/td/input")).click();
                                break;
                            case "RNG":
                            case "Slots":
                                try {
                                    TimeUnit.SECONDS.sleep(3);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                webDriver.findElement(By.xpath("/html/body/p/table/tbody/tr[21]/td/input")).click();
                                break;
                        }

                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A confirmation dialog, if one opened after saving, must be accepted
                        // before the page can be used again.
                        if (isAlertPresent(webDriver)){
                            Alert alert = webDriver.switchTo().alert();
                            alert.accept();
                        }

                        // This block returns to the list after every save and check. The same
                        // block is repeated after each later step below.
                        if (counter > 0) {
                            webDriver.navigate().back();
                            counter--;
                        }else {
                            webDriver.get(link + "backoffice#/ext/admin/system/casinotable/listGameTable.jsp");
                            try {
                                TimeUnit.SECONDS.sleep(2);
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                            counter = 100;
                        }

                        //DOUBLE CHECK
                        if (isDoubleCheck) {
                            // Up to two read-and-compare rounds. A mismatch rewrites the text and
                            // uses up a round. A match confirms the table and ends the loop.
                            int i = 0;
                            boolean isConfirmed = false;
                            while (i < 2) {

                                webDriver.switchTo().defaultContent();
                                webDriver.switchTo().frame(webDriver.findElement(By.xpath("/html/body/div[1]/div/div/main/iframe")));//IFRAME
                                webDriver.findElement(By.xpath(readyXpath + "/tbody/tr[" + (allTables.indexOf(tableId.trim()) + 3)
                                        + "]/th[2]/a")).click();
                                String content = webDriver.findElement(By.xpath("//*[@id=\"configData\"]")).getText();
                                // Comparison trims both sides, so leading or trailing whitespace
                                // differences still count as a match.
                                if (!content.trim().equals(tablesToSet.get(tableId).trim())) { //FALSE TO SET

                                    webDriver.findElement(By.xpath("//*[@id=\"configData\"]")).clear();
                                    webDriver.findElement(By.xpath("//*[@id=\"configData\"]"))
                                            .sendKeys(tablesToSet.get(tableId));
                                    //TO SET
                                    switch (vertical) {
                                        case "Live":
                                            try {
                                                TimeUnit.SECONDS.sleep(3);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            webDriver.findElement(By.xpath("/html/body/p/" +
                                                    "table/tbody/tr[22]/td/input")).click();
                                            break;
                                        case "RNG":
                                        case "Slots":
                                            try {
                                                TimeUnit.SECONDS.sleep(3);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            webDriver.findElement(By.xpath("/html/body/p/table/tbody/tr[21]/td/input")).click();
                                            break;
                                    }
                                    try {
                                        TimeUnit.SECONDS.sleep(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    if (isAlertPresent(webDriver)) {
                                        Alert alert = webDriver.switchTo().alert();
                                        alert.accept();
                                    }

                                    if (counter > 0) {
                                        webDriver.navigate().back();
                                        counter--;
                                    } else {
                                        webDriver.get(link + "backoffice#/ext/admin/system/casinotable/listGameTable.jsp");
                                        try {
                                            TimeUnit.SECONDS.sleep(2);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }
                                        counter = 100;
                                    }
                                    // i grows only after a rewrite, so the loop ends after two
                                    // rewrites or at the first match.
                                    i++;


                                } else { //TRUE TO SET

                                    // A confirmed table is removed from the map the caller gets
                                    // back. This also removes it from tablesToSet on a recursive
                                    // retry.
                                    controlMap.remove(tableId);
                                    isConfirmed = true;
                                    if (counter > 0) {
                                        webDriver.navigate().back();
                                        counter--;
                                    } else {
                                        webDriver.get(link + "backoffice#/ext/admin/system/casinotable/listGameTable.jsp");
                                        try {
                                            TimeUnit.SECONDS.sleep(2);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }
                                        counter = 100;
                                    }
                                    break;
                                }
                            }
                            // After two rewrites, one more read decides the result. This read does
                            // not write again, and on a mismatch the id stays in controlMap.
                            if (!isConfirmed) {
                                //Last Check
                                webDriver.switchTo().defaultContent();
                                webDriver.switchTo().frame(webDriver.findElement(By.xpath("/html/body/div[1]/div/div/main/iframe")));//IFRAME
                                webDriver.findElement(By.xpath(readyXpath + "/tbody/tr[" + (allTables.indexOf(tableId.trim()) + 3)
                                        + "]/th" + "[2]/a")).click();
                                String content = webDriver.findElement(By.xpath("//*[@id=\"configData\"]")).getText();
                                if (content.trim().equals(tablesToSet.get(tableId).trim())) { //TRUE TO SET

                                    controlMap.remove(tableId);
                                }
                                if (counter > 0) {
                                    webDriver.navigate().back();
                                    counter--;
                                } else {
                                    webDriver.get(link + "backoffice#/ext/admin/system/casinotable/listGameTable.jsp");
                                    try {
                                        TimeUnit.SECONDS.sleep(2);
                                    }catch (InterruptedException e){
                                        e.printStackTrace();
                                    }
                                    counter = 100;
                                }
                            }

                        } else {
                            // Without the double check, an id counts as set as soon as its save
                            // button is clicked.
                            controlMap.remove(tableId);
                        }

                    }
                } //TABLES MAP For End
            } catch (WebDriverException e){
                // A missing element on a table row link triggers a reload and a full retry. A
                // missing element anywhere else gives 410.
                if (e.getMessage().contains("no such element")){
                    System.out.println(e.getMessage());
                    // The check runs before the count is updated. Five failures in a row on the
                    // same row therefore stop the retries: the count goes 0, 1, 2, 3, and the
                    // fifth failure sees 3 > 2 and returns the current controlMap.
                    if (loopCounter > 2){
                        return new ResponseEntity(controlMap, HttpStatus.OK);
                    }
                    if (!e.getMessage().contains("/th[2]/a")) {
                        return new ResponseEntity("Window is closed3", HttpStatus.GONE);
                    }
                    // row index of the missing element, used to detect repeated failures on the same row
                    String elementInfo = e.getMessage().split("Element info:")[1].trim();
                    // This takes the number after the first "tr" in the element info. If that text
                    // holds ".../tbody/tr[8]/th[2]/a", the piece after "tr" is "[8]/th[2]/a", and
                    // removing "[" and cutting at "]" gives 8. It assumes no earlier "tr" appears
                    // in that text.
                    String preElement = elementInfo.split("tr")[1];
                    int xPathIndex = Integer.parseInt(preElement.replace("[", "").split("]")[0]);
                    if (xPathIndex == elementXPathIndex){
                        loopCounter ++;
                    }else {
                        elementXPathIndex = xPathIndex;
                        loopCounter = 0;
                    }

                    // The retry needs the list page at the exact URL that setLimits checks.
                    webDriver.get(link + "backoffice#/ext/admin/system/casinotable/listGameTable.jsp");
                    try {
                        TimeUnit.SECONDS.sleep(4);
                    }catch (InterruptedException ex){
                        ex.printStackTrace();
                    }

                    // The retry's response is not used. It changes controlMap itself, so the map
                    // returned below already holds the retry's removals.
                    setLimits(vertical, tablesToSet, controlMap, casinoId, link, isDoubleCheck);

                }else if (e.getMessage().contains("chrome not reachable")){
                    // Unlike the other branches, this one returns the partial controlMap with 200
                    // and leaves the browser session as it is.
                    System.out.println(e.getMessage());
                    return new ResponseEntity(controlMap, HttpStatus.OK);
                }else {
                    endSession();
                    System.out.println(e.getMessage());
                    return new ResponseEntity("Window is closed4", HttpStatus.GONE);
                }
                System.out.println(e.getMessage());
                return new ResponseEntity(controlMap, HttpStatus.OK);
            }
        }catch (NullPointerException | WebDriverException e){
            // This catch covers a null currentDriver and browser errors outside the table loop,
            // including errors raised inside the retry handling above.
            return new ResponseEntity("Window is closed6", HttpStatus.GONE);
        }

        return new ResponseEntity(controlMap, HttpStatus.OK);
    }

    /**
     * Reads name and config text of every row in the chosen table, in page order. A browser error
     * while reading the rows closes the browser; any browser error returns 410 with no partial
     * results.
     */
    public ResponseEntity<?> getLimits(String vertical, String casinoId, String link, String foo){
        // foo is only printed.
        System.out.println(foo);
        try {
            WebDriver webDriver = currentDriver;
            String currentUrl = webDriver.getCurrentUrl();
            if (!currentUrl.equals(link + "backoffice#/ext/admin/system/casinotable/listGameTable.jsp")){
                return new ResponseEntity(HttpStatus.NOT_ACCEPTABLE);
            }

            webDriver.switchTo().defaultContent();
            String currentCasinoId = webDriver.findElement(By.
                    xpath("/html/body/div[1]/div/div/header/div[2]/div[1]/div[1]/div[1]" +
                            "/div[1]/div/div/div[1]/input")).getAttribute("value");

            if (!currentCasinoId.toLowerCase().contains(casinoId.toLowerCase())){
                return new ResponseEntity(HttpStatus.CONFLICT);
            }

            // Row tr[i + 3] holds list entry i, the same mapping setLimits uses.
            ArrayList<String> allTables = prepareTablesList(webDriver, vertical);
            System.out.println(allTables.size());
            if (!allTables.isEmpty()) {
                System.out.println(allTables.indexOf(allTables.get(allTables.size()-1))+3);
            }

            String readyXpath = "";
            switch (vertical){
                case "Live":
                    readyXpath = webDriver.getCurrentUrl().contains("livecasino")?
                            "/html/body/p[1]/table" : "/html/body/p[1]/table";
                    break;
                case "RNG":
                    readyXpath = webDriver.getCurrentUrl().contains("livecasino")?
                            "/html/body/p[2]/table" : "/html/body/p[2]/table";
                    break;
                case "Slots":
                    readyXpath = webDriver.getCurrentUrl().contains("livecasino")?
                            "/html/body/p[3]/table" : "/html/body/p[3]/table";
                    break;
            }


            //-----------------------GET
            try {
                // Results are returned only when every row has been read.
                ArrayList<TableToSet> foundTables = new ArrayList<>();

                int counter = 100;
                int num = 0;
                // Unlike setLimits, this loop visits every row by position, so duplicate ids are
                // all read.
                for (int i = 0; i < allTables.size(); i++) {
                    TableToSet table = new TableToSet();
                    // This enters the iframe without first returning to the top page. It relies on
                    // the list page being at the top level after prepareTablesList or after
                    // navigating back.
                    webDriver.switchTo().frame(webDriver.findElement(By.xpath("/html/body/div[1]/div/div/main/iframe"))); //IFRAME
                    // The table id is the 4th-cell text that prepareTablesList collected, not text
                    // read again from the row.
                    table.setTableId(allTables.get(i));

                    num++;
                    System.out.println(num + ". " + table.getTableId() + " " + allTables.indexOf(table.getTableId()));

                    try {
                        TimeUnit.MILLISECONDS.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The name is read from the row's first header cell before its link is
                    // clicked, while the list is still shown.
                    table.setTableName(webDriver.findElement(By.xpath(readyXpath +
                            "/tbody/tr[" + (i + 3) + "]/th[1]")).getText());

                    webDriver.findElement(By.xpath(readyXpath + "/tbody/tr[" + (i + 3) + "]/th[2]/a")).click();


                    try {
                        TimeUnit.MILLISECONDS.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The config text is read, not edited, so this loop changes nothing on the
                    // site.
                    table.setMainText(webDriver.findElement(By.xpath("//*[@id=\"configData\"]")).getText());

                    if (counter > 0) {
                        webDriver.navigate().back();
                        counter--;
                    }else {
                        webDriver.get(link + "backoffice#/ext/admin/system/casinotable/listGameTable.jsp");
                        try {
                            TimeUnit.SECONDS.sleep(2);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                        counter = 100;
                    }

                    foundTables.add(table);
                }
                return new ResponseEntity(foundTables, HttpStatus.OK);
            } catch (WebDriverException e){
                if (e.getMessage().contains("no such element")){
                    endSession();
                    System.out.println(e.getMessage());
                    return new ResponseEntity("Window is closed7", HttpStatus.GONE);
                }else if (e.getMessage().contains("chrome not reachable")){
                    endSession();
                    return new ResponseEntity("Window is closed9", HttpStatus.GONE);
                }else {
                    endSession();
                    System.out.println(e.getMessage());
                    return new ResponseEntity("Window is closed8", HttpStatus.GONE);
                }
            }
        }catch (NullPointerException | WebDriverException e){
            return new ResponseEntity("Window is closed10", HttpStatus.GONE);
        }

    }

    /**
     * Closes the browser if one is open. It always answers 200, even when there was no browser or
     * quitting failed.
     */
    public ResponseEntity<?> endSession(){
        try {
            WebDriver webDriver = currentDriver;
            // The field is cleared before quit, so a failing quit still leaves currentDriver null
            // for the next login.
            currentDriver = null;
            webDriver.quit();
        }catch (NullPointerException | WebDriverException e){
            return new ResponseEntity(HttpStatus.OK);
        }
        return new ResponseEntity(HttpStatus.OK);
    }

    //-----------------------------PRIVATE METHODS-----------------------------------

    private static ArrayList<String> prepareTablesList(WebDriver webDriver, String vertical){

        // Returns the 4th-cell text of every row of the vertical's table, in page order. Rows with
        // no 4th td cell are not matched.
        String readyXpath = "";
        switch (vertical){
            case "Live":
                readyXpath = webDriver.getCurrentUrl().contains("livecasino")?
                        "/html/body/p[1]/table/tbody/tr/td[4]" : "/html/body/p[1]/table/tbody/tr/td[4]";
                break;
            case "RNG":
                readyXpath = webDriver.getCurrentUrl().contains("livecasino")?
                        "/html/body/p[2]/table/tbody/tr/td[4]" : "/html/body/p[2]/table/tbody/tr/td[4]";
                break;
            case "Slots":
                readyXpath = webDriver.getCurrentUrl().contains("livecasino")?
                        "/html/body/p[3]/table/tbody/tr/td[4]" : "/html/body/p[3]/table/tbody/tr/td[4]";
                break;
        }

        // The iframe is found from the top page, so any earlier frame is left first.
        webDriver.switchTo().defaultContent();
        webDriver.switchTo().frame(webDriver.findElement(By.xpath("/html/body/div[1]/div/div/main/iframe"))); //IFRAME
        List<WebElement> webElements = webDriver.findElements(By.xpath(readyXpath));
        ArrayList<String> tables = new ArrayList<>();
        for (WebElement webElement : webElements) {
            tables.add(webElement.getText());
        }
        // Returns to the top page so that callers start from a known frame.
        webDriver.switchTo().defaultContent();
        return tables;
    }

    /**
     * Reuses existingDriver when it is given. Otherwise it starts a new Chrome, and it returns
     * null if driver setup or the launch throws.
     */
    private static WebDriver driverSetup(WebDriver existingDriver){

        try {
            // The driver binary setup runs on every call, even when the open browser is reused.
            WebDriverManager.chromedriver().setup();
            WebDriver driver;
            if (existingDriver == null) {
                driver = new ChromeDriver();
            }else {
                driver = existingDriver;
            }
            return driver;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Switching to an alert succeeds only while one is open. Any other browser error is passed on
     * to the caller.
     */
    private static boolean isAlertPresent(WebDriver webDriver) {
        try {
            webDriver.switchTo().alert();
            return true;
        } catch (NoAlertPresentException ex) {
            return false;
        }
    }

}
