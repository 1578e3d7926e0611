/*
 * Serves the root path by returning the view named debug-all.html, which Spring's view resolution
 * maps to a page; cross-origin requests are allowed.
 */
package uml.tech.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 无参数首页控制层
 */
@Controller
@CrossOrigin
@RequestMapping("")
public class IndexController {


    @GetMapping("")
    public ModelAndView index() {
        return new ModelAndView("debug-all.html");
    }
}
