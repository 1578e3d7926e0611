/*
 * Turns exceptions thrown from controller handlers into a Result body instead of an error
 * response. Validation failures on a bound request body get a message naming every failed field,
 * and any other exception gets its own message. Both handlers answer with HTTP 200 and put 503 in
 * the Result status, so clients must read the body's status to tell success from failure.
 */
package uml.tech.config;

import cn.hutool.core.collection.CollUtil;

import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

import uml.tech.entity.result.Result;

/**
 * 统一异常处理
 */
@RestControllerAdvice
public class GlobalExceptionHandler {
    Log log = LogFactory.get();

    /**
     * 参数校验异常
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseStatus(code = HttpStatus.OK) //状态码统一返回200
    public Result handlerValidException(MethodArgumentNotValidException e) {
        log.error(e);
        BindingResult bindingResult = e.getBindingResult();
        List<String> errorList = new ArrayList<>();
        // Each field error becomes the field name, a space and its message; for example, field
        // token with message M gives "token M", and two errors are joined with a comma at the join
        // below.
        bindingResult.getFieldErrors().forEach(item -> errorList.add(StrUtil.format("{} {}", item.getField(), item.getDefaultMessage())));
        Result result = new Result();
        result.setStatus(HttpStatus.SERVICE_UNAVAILABLE.value());
        result.setMessage(CollUtil.join(errorList, ","));
        return result;
    }


    /**
     * 全局异常捕捉处理
     */
    @ExceptionHandler(value = Exception.class)
    @ResponseStatus(code = HttpStatus.OK) //状态码统一返回200
    public Result handler(Exception e) {
        log.error(e);
        Result result = new Result();
        result.setStatus(HttpStatus.SERVICE_UNAVAILABLE.value());
        // The message is null for exceptions created without one, so the Result may then carry no
        // text.
        result.setMessage(e.getMessage());
        return result;
    }
}
