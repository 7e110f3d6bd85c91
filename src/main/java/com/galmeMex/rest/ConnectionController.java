/*
 * Two GET endpoints under /connection, open to any origin: one returns a fixed version string with
 * 200, the other returns the injected Selenium bean's session-ending response unchanged.
 */
package com.galmeMex.rest;

import com.galmeMex.beans.Selenium;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin(origins = "*")
@RequestMapping("/connection")
public class ConnectionController {

	@Autowired
	Selenium selenium;
	

    @GetMapping("/check")
	public ResponseEntity<?> connectionCheck(){
		
		
		// The body is a constant, so this check never touches the Selenium session.
		return new ResponseEntity("4.0.0", HttpStatus.OK);
		
	}
	
	@GetMapping("/endsession")
	public ResponseEntity<?> endSession(){
		
		return selenium.endSession();
		
	}

}
