/*
 * Generic response envelope pairing a status code and a message with a typed data payload.
 */
package uml.tech.entity.result;

public class Result<T> {
    /** 状态码 */
    private int status = 200;
    /** 提示信息 */
    private String message;
    /** 数据 */
    private T data;

    public int getStatus() {
        return status;
    }

    /**
     * Status starts at 200, so a result carries another code only once this setter is called.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
