/*
 * Maps /create endpoints, open to any origin, onto the injected Selenium bean. Each handler reads
 * its inputs from the current request's HTTP headers, calls one Selenium method and returns that
 * method's ResponseEntity unchanged; only setlimits also reads a JSON body.
 */
package com.galmeMex.rest;

import com.galmeMex.beans.Selenium;
import com.galmeMex.beans.TableToSet;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/create")
@CrossOrigin(origins = "*")
public class CreateController {

	@Autowired
	Selenium selenium;
	
	@Autowired
	HttpServletRequest servletRequest;

	@GetMapping("/login")
	public ResponseEntity<?> login() {
		
		// Credentials and link come from headers, not the body; a missing header reaches login as
		// null.
		String userName = servletRequest.getHeader("userName");
		String password = servletRequest.getHeader("password");
		String link = servletRequest.getHeader("link");

		return (selenium.login(link,userName,password));
	}
	
	@GetMapping("/gototables")
	public ResponseEntity<?> goToTables() {
		
		String link = servletRequest.getHeader("link");
		String vertical = servletRequest.getHeader("vertical");
		String casinoId = servletRequest.getHeader("casinoId");
		
		return selenium.goToTables(link,vertical,casinoId);
		
	}
	
	@PostMapping("/setlimits")
	public ResponseEntity<?> setLimits(@RequestBody ArrayList <TableToSet>tablesToSet) {
		
		String vertical = servletRequest.getHeader("vertical");
		String link = servletRequest.getHeader("link");
		String casinoId = servletRequest.getHeader("casinoId");
		// A missing or non-"true" header (case ignored) yields false.
		boolean isDoubleCheck = Boolean.parseBoolean(servletRequest.getHeader("doubleCheck"));
		
		// Both maps get identical table-id-to-text entries but are separate objects, so changes
		// setLimits makes to one don't show in the other; a repeated table id keeps only its last
		// text.
		HashMap<String,String> tablesToSetMap = new HashMap<String,String>();
		HashMap<String,String> controlMap = new HashMap<String,String>();
		for (TableToSet table : tablesToSet) {
			
			tablesToSetMap.put(table.getTableId(), table.getMainText());
			controlMap.put(table.getTableId(), table.getMainText());
			
		}
		
		return (selenium.setLimits(vertical,tablesToSetMap,controlMap,casinoId,link,isDoubleCheck));
		
	}

	@PostMapping("/getlimits")
	public ResponseEntity<?> getLimits() {
		
	
		// Although mapped to POST, this handler reads no body; all inputs come from headers.
		String vertical = servletRequest.getHeader("vertical");
		String link = servletRequest.getHeader("link");
		String casinoId = servletRequest.getHeader("casinoId");
		String foo = servletRequest.getHeader("foo");

		return selenium.getLimits(vertical,casinoId,link,foo);
	}
}
