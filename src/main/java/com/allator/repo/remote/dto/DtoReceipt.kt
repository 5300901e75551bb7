package com.allator.repo.remote.dto

class DtoReceipt
