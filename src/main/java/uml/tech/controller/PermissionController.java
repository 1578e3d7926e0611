/*
 * Exposes POST permission/getUserInfoByToken, which reads a JSON body holding a token and passes
 * it, with every request header, to PermissionService. The body is validated before the service
 * runs, and a validation failure becomes a 503 Result through GlobalExceptionHandler.
 */
package uml.tech.controller;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import uml.tech.entity.param.TokenParam;
import uml.tech.entity.result.Result;
import uml.tech.service.PermissionService;

@RestController
@CrossOrigin
@RequestMapping("permission")
public class PermissionController {

    @Autowired
    PermissionService permissionService;

    @PostMapping(value = "getUserInfoByToken")
    public Result<Map<String, String>> getUserInfoByToken(@RequestHeader Map<String, String> headers,
                                                          @RequestBody @Validated TokenParam tokenParam) {
        return permissionService.queryUserInfoByToken(headers, tokenParam);
    }
}
