/*
 * Expiry prompt result: whether to prompt, the prompt texts, and the ids of the users to push to.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 资质到期提示
 **/
@Data
public class QualificationsPromptDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean isPrompt;
    private List<String> prompts;
    private List<Long> pushUsers;
}
